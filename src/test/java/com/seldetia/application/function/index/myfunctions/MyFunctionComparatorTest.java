/*
 * Checks that MyFunctionComparator orders tiles by use count, highest first: counts 3, 7 and 5
 * sort to 7, 5, 3, giving stock, invoice, sales.
 */
package com.seldetia.application.function.index.myfunctions;

import static org.junit.Assert.assertEquals;

import com.seldetia.application.bean.MyFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFunctionComparatorTest {

    /**
     * Builds a tile with only a name and a use count, the two fields the sort and its checks need.
     */
    private static MyFunction used(String name, int count) {
        MyFunction f = new MyFunction();
        f.setFunctionName(name);
        f.setUseCount(count);
        return f;
    }

    @Test
    public void recentlyUsedTilesComeMostUsedFirst() {
        List<MyFunction> recent = new ArrayList<>();
        recent.add(used("sales", 3));
        recent.add(used("stock", 7));
        recent.add(used("invoice", 5));
        Collections.sort(recent, new MyFunctionComparator());
        assertEquals("stock", recent.get(0).getFunctionName());
        assertEquals("invoice", recent.get(1).getFunctionName());
        assertEquals("sales", recent.get(2).getFunctionName());
    }
}
