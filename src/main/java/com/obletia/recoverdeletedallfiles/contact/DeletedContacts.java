/*
 * Lists raw contacts whose deleted flag is set, and puts them back by writing DELETED = 0 through
 * the contacts provider. onCreate maps the views and runs ShowDialog, which reads the flagged rows
 * behind a progress dialog. It turns each row into a ContactEntity (raw contact id, DATA1 of its
 * first entity row, display name) and installs a DeletedAdapter. The deletedContacts field is the
 * shared source list: the search watcher filters it, and both restore paths clear it and refill it
 * through showDeletedContats. Tapping a row restores that one id, while the restore_all menu entry
 * restores every flagged row and then hides the hint and disables search.
 */
package com.obletia.recoverdeletedallfiles.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletia.recoverdeletedallfiles.Commonutils.BannerNative;
import com.obletia.recoverdeletedallfiles.Commonutils.InterstitialAds;
import com.obletia.recoverdeletedallfiles.MainActivity;
import com.obletia.recoverdeletedallfiles.R;
import com.obletia.recoverdeletedallfiles.entity.ContactEntity;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the back and overflow icons that mappingWidgets wires up.
 */
public class DeletedContacts extends AppCompatActivity implements View.OnClickListener
{
    EditText etSearch;
    ListView lvDeletedContacts;
    DeletedAdapter deletedAdapter;
    /**
     * Raised in restoreAll once for each update that reports changed rows; no method of this class
     * resets it.
     */
    int count=0;
    TextView tvTap;
    private ImageView ivBack, ivMore;
    RelativeLayout mBanner_Container;
    public DeletedContacts() {
    }

    /**
     * Source list for search filtering and restores. ShowDialog and showDeletedContats replace it
     * wholesale, and while loading they also append to whatever list it points to at that moment.
     */
    ArrayList<ContactEntity> deletedContacts=new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Its body is empty, so the delayed post from onResume runs nothing.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deleted_contacts);
        InterstitialAds.InterstitialAdShow(this);
        mBanner_Container = findViewById(R.id.banner_container);
        BannerNative bannerNative = new BannerNative(this,mBanner_Container);

        mappingWidgets();
        // execute calls onPreExecute on this thread, so the cursor is open and the dialog is
        // showing before onCreate returns. The adapter is only set later, in onPostExecute.
        new ShowDialog().execute();
        lvDeletedContacts.setOnItemClickListener(new ContactClickListener());
        etSearch.addTextChangedListener(new SearchTextWatcher());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.deleted_contacts, menu);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.restore_all)
        {
            // The toolbar path skips restoreAll when nothing is loaded. The popup path in
            // PopupMenuClickListener calls it without this check.
            if(deletedContacts!=null&&deletedContacts.size()>0)
            {
                restoreAll();
            }
            return true;
        }
        if(id==R.id.refresh)
        {
            // Refresh and home do not return here, so they also fall through to the superclass
            // handler.
            showDeletedContats();
        }
        if(id == android.R.id.home)
        {
            Intent i=new Intent(this, MainActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back starts a new MainActivity and closes this screen instead of popping the back stack.
        Intent intent = new Intent(DeletedContacts.this,MainActivity.class);
        startActivity(intent);
        finish();
    }


    public void mappingWidgets()
    {
        etSearch=findViewById(R.id.etSearch);
        lvDeletedContacts=findViewById(R.id.lvDeletedContacts);
        tvTap=findViewById(R.id.tvTap);
        ivBack=findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.ivMore:
                // The overflow icon shows the same deleted_contacts menu as the toolbar, but its
                // listener acts only on restore_all; other items do nothing.
                PopupMenu popup = new PopupMenu(this, ivMore);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.deleted_contacts, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenuClickListener());
                popup.show();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener
    {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {

                case R.id.restore_all:
                    restoreAll();
                    break;

            }
            return true;
        }
    }




    class ContactClickListener implements AdapterView.OnItemClickListener
    {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The row's tag is the raw contact id set in DeletedAdapter.getView. The tap therefore
            // restores by id rather than by list position, which stays correct while the list is
            // filtered.
            restoreContact(view.getTag().toString());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void restoreContact(String i)
    {
        Log.i("ID","::"+i);
        // The id is concatenated into the selection; for example, id 42 gives "_id=42", so only
        // that raw contact gets DELETED = 0.
        String where = ContactsContract.RawContacts._ID + "=" + i;
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        int num = getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values, where, null);
        // Only when a row changed is the list cleared and rebuilt from the provider, so the
        // restored contact drops out of it.
        if(num> 0)
        {
            Toast.makeText(this, "Restored Successfully...", Toast.LENGTH_SHORT).show();
            deletedContacts.clear();
            showDeletedContats();
        }
        // Clearing the text fires SearchTextWatcher, which rebuilds the adapter from
        // deletedContacts with an empty query, showing every entry whose name is non-null.
        etSearch.setText("");
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showDeletedContats()
    {
        // On M and later, READ_CONTACTS must already be granted. Otherwise the permission is
        // requested with code 100 and nothing is reloaded, so the field list stays as the caller
        // left it, which after a restore is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
                return;
            }
            else
            {
                // The field, the adapter and the ListView are replaced together, so the adapter
                // shows the same list the search filters.
                deletedContacts=getDeletedContacts();
                deletedAdapter =new DeletedAdapter(deletedContacts);
                lvDeletedContacts.setAdapter(deletedAdapter);
                deletedAdapter.notifyDataSetChanged();
            }

        }
        else
        {
            deletedContacts = getDeletedContacts();
            deletedAdapter = new DeletedAdapter(deletedContacts);
            lvDeletedContacts.setAdapter(deletedAdapter);
            deletedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters deletedContacts by case-insensitive substring on every change. For example, "ann"
     * keeps "Joanna" but drops "Anton", and a contact with a null name never appears in a list
     * this watcher builds.
     */
    class SearchTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

            int length = charSequence.length();
            ArrayList<ContactEntity> temp=new ArrayList<>();
            for (ContactEntity aContact:deletedContacts)
            {
                if(aContact.getName()!=null)
                {

                    if(length<=aContact.getName().length())
                    {
                        if(aContact.getName().toLowerCase().contains(charSequence.toString().toLowerCase()))
                        {
                            temp.add(aContact);
                        }

                    }
                }

            }
            // A new adapter is built per keystroke. deletedAdapter then points to the filtered
            // list, while deletedContacts keeps the full one.
            deletedAdapter =new DeletedAdapter(temp);
            lvDeletedContacts.setAdapter(deletedAdapter);

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Loads the flagged rows on the calling thread. The selection is the bare DELETED column,
     * which in SQL matches rows where that column is non-zero.
     */
    public ArrayList<ContactEntity> getDeletedContacts()
    {
        ArrayList<ContactEntity> c = new ArrayList<>();


        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                ContactEntity entity= new ContactEntity();
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                entity.setId(id);
                // The RawContactsEntity query is keyed by the raw contact id. DATA1 of the first
                // returned row becomes the number, and a raw contact with no rows gets an empty
                // string, which getView hides.
                Cursor contactCursor = resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null,ContactsContract.RawContactsEntity._ID + " = " + id, null, null);
                if(contactCursor != null && contactCursor.moveToFirst())
                {
                    String number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));
                    entity.setNumber(number);
                }
                else
                {
                    entity.setNumber("");
                }
                contactCursor.close();

                // DISPLAY_NAME_PRIMARY can be null; such a contact is still listed but is dropped
                // by any search filter.
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                entity.setName(name);

                c.add(entity);

                // Each entity goes both into the returned list and into the list deletedContacts
                // currently points to. showDeletedContats then replaces the field with the
                // returned list.
                deletedContacts.add(entity);

            }while(cursor.moveToNext());



        }
        cursor.close();


        // With no rows, the search box is disabled and shows the no-contact hint, and tvTap keeps
        // its current visibility.
        if(c.size()<=0)
        {
            etSearch.setEnabled(false);
            etSearch.setHint(getResources().getString(R.string.no_contact));
        }
        else
        {
            final Animation animationSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // runOnUiThread puts these view changes on the UI thread; when this method is already
            // running there, the Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    etSearch.setEnabled(true);
                    etSearch.setHint(getResources().getString(R.string.search_contact));
                    etSearch.setHintTextColor(getResources().getColor(R.color.gray3));
                    tvTap.setVisibility(View.VISIBLE);
                    tvTap.startAnimation(animationSlideIn);
                }
            });


        }
        return c;
    }


    public class DeletedAdapter extends BaseAdapter
    {
        ArrayList<ContactEntity> mcontacts=new ArrayList<>();
        public DeletedAdapter(ArrayList<ContactEntity> contacts)
        {
            // The adapter keeps the caller's list by reference, so a later clear() on
            // deletedContacts also empties an adapter built from it.
            mcontacts=contacts;
        }
        @Override
        public int getCount() {
            return mcontacts.size();
        }

        @Override
        public Object getItem(int i) {
            return mcontacts.get(i);
        }

        /**
         * The id is just the position, which shifts under filtering; ContactClickListener reads
         * the view tag instead.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * These fields are shared and overwritten on every getView call, so they only hold the
         * views of the most recent row.
         */
        TextView tvName, tvNumber;
        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            ContactEntity c=mcontacts.get(i);

            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row view is reused, and only a null view is inflated, with no parent.
            if(view==null)
            {
                view = li.inflate(R.layout.contact_row, null);

            }
            tvName=view.findViewById(R.id.tvName);
            tvNumber=view.findViewById(R.id.tvNumber);
            tvName.setText(c.getName());
            // The number view is made VISIBLE again in this branch because a recycled row may
            // still be GONE from an earlier item.
            if(c.getNumber()!=null&&!c.getNumber().equals(""))
            {
                tvNumber.setText(c.getNumber());
                tvNumber.setVisibility(View.VISIBLE);
            }else
                {
                    tvNumber.setVisibility(View.GONE);
                }
            view.setTag(c.getId());
            return view;
        }
    }


    /**
     * For the first row whose DELETED reads "1", the update covers every row with DELETED=1, so
     * one call restores them all. Later rows read from the same cursor issue the same update
     * again, and count rises only when an update changes rows.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void restoreAll()
    {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
        Log.i("count", ""+cursor.getCount());
        // The toast and the reload run only when flagged rows existed. The slide-out and the
        // search disabling below run in both cases.
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {


                String deleted = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED));
                if(deleted.equals("1"))
                {
                    int num = resolver.update(ContactsContract.RawContacts.CONTENT_URI, values, ContactsContract.RawContacts.DELETED + "=1", null);
                    if(num > 0)
                    {
                        this.count++;
                    }
                }
            }while(cursor.moveToNext());
            Toast.makeText(this, "All Contacts Restored...", Toast.LENGTH_LONG).show();
            deletedContacts.clear();
            showDeletedContats();
        }
        cursor.close();
        // tvTap slides down, and HideAnimationListener sets it GONE when the animation ends.
        Animation animationSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        tvTap.startAnimation(animationSlideOut);
        animationSlideOut.setAnimationListener(new HideAnimationListener());
        etSearch.setHint(getResources().getString(R.string.no_contact));
        etSearch.setEnabled(false);

    }
    class HideAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
        }
        @Override
        public void onAnimationEnd(Animation animation)
        {
            tvTap.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Runs the first load. onPreExecute opens the cursor and shows a horizontal progress dialog,
     * doInBackground reads every row into list, and onPostExecute makes list the new
     * deletedContacts and installs the adapter.
     */
    public class ShowDialog extends AsyncTask
    {
        private ProgressDialog progressDialog;

        private ContentResolver contentResolver;
        private Cursor cursor;
        /**
         * Progress counter shared with the ProgressRunnable threads, which update it while holding
         * this task's lock.
         */
        int temp=0;
        final ArrayList<ContactEntity> list=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(DeletedContacts.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Deleted Contacts");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            contentResolver=getContentResolver();
            cursor=contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.DELETED, null, null);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected Object doInBackground(Object[] objects)
        {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.RawContacts.DELETED, "0");

            if(cursor.getCount()>0)
            {
                // The dialog's max is the row count. With 12 flagged rows, the threads set
                // progress 0 through 11 in the order they take the lock.
                progressDialog.setMax(cursor.getCount());
                temp=0;
            }
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                do
                {
                    ContactEntity entity= new ContactEntity();
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                    entity.setId(id);
                    Cursor contactCursor = contentResolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null,ContactsContract.RawContactsEntity._ID + " = " + id, null, null);
                    if(contactCursor != null && contactCursor.moveToFirst())
                    {
                        String number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA1));

                        entity.setNumber(number);

                    }
                    else
                    {
                        entity.setNumber("");
                    }
                    contactCursor.close();

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                    entity.setName(name);

                    list.add(entity);

                    // Entities also go into the list deletedContacts points to at this moment;
                    // onPostExecute later replaces the field with list.
                    deletedContacts.add(entity);

                    // Each row starts its own thread, which sets progress to temp and then
                    // increments it, one thread at a time.
                    new Thread(new ProgressRunnable()).start();

                }while(cursor.moveToNext());
            }
            // The cursor opened in onPreExecute is closed here, after the last row.
            cursor.close();
            return null;
        }

        class ProgressRunnable implements Runnable
        {
            @Override
            public void run()
            {
                synchronized (ShowDialog.this)
                {
                    progressDialog.setProgress(temp);
                    temp ++;
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            final Animation animationSlideIn = AnimationUtils.loadAnimation(DeletedContacts.this, R.anim.slide_up);
            runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    // A non-empty result enables search and slides tvTap in. Otherwise search
                    // stays disabled with the no-contact hint.
                    if(list!=null&&list.size()>0)
                    {
                        etSearch.setEnabled(true);
                        etSearch.setHint(getResources().getString(R.string.search_contact));
                        etSearch.setHintTextColor(getResources().getColor(R.color.gray3));
                        tvTap.setVisibility(View.VISIBLE);
                        tvTap.startAnimation(animationSlideIn);

                    }else
                        {
                            etSearch.setEnabled(false);
                            etSearch.setHint(getResources().getString(R.string.no_contact));
                        }


                }
            });


            // deletedContacts and the new adapter now share list, so the search and restore paths
            // work on these rows.
            deletedContacts=list;
            deletedAdapter =new DeletedAdapter(deletedContacts);
            runOnUiThread(new SetAdapterRunnable());
            // onPostExecute already runs on the UI thread, so SetAdapterRunnable runs at once,
            // before the dialog is dismissed.
            progressDialog.dismiss();
        }
        class SetAdapterRunnable implements Runnable
        {
            @Override
            public void run() {
                lvDeletedContacts.setAdapter(deletedAdapter);
                deletedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the empty runnable 3 seconds after each resume.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
