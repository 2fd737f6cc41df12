/*
 * A fragment that keeps its page index across recreation by saving it in the instance state and
 * restoring it in onCreate.
 */
package com.valtero.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class Page extends Fragment {

    private static final String PAGE_INDEX = "PAGE_INDEX";

    /**
     * Static, so this one value is shared by every Page instance rather than held per fragment.
     */
    public static int currentPage;

    private int pageIndex;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PAGE_INDEX, pageIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // -1 marks a missing key, so an absent entry keeps the field's current value, which is
            // 0 on a new instance.
            int temp = savedInstanceState.getInt(PAGE_INDEX, -1);
            if (temp != -1) {
                pageIndex = temp;
            }
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
