// Stand-in for the ad library's store of the maker's promoted apps: it holds none, so the count
// is 0 unless a test's own call sets one.
package com.adsmanager.prelaxadsp.adapter;

import android.content.Context;

public class OurAppDatabaseAdapter {

    private static int recordCount = 0;

    public OurAppDatabaseAdapter(Context context) {
    }

    public static void setRecordCount(int count) {
        recordCount = count;
    }

    public int getRecordFoundOrNot() {
        return recordCount;
    }
}
