/*
 * An activity that shows its layout and offers a public handler, test, that opens the long-click
 * popup above the view it receives.
 */
package com.ixvaza.longclickshowpopwindow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_click_show_pop);
    }

    /**
     * Builds five identical entries, each with id 1, the same label and a listener that only logs.
     * It then shows them above the given view, so the popup is dp2px(400) wide.
     */
    public void test(View view){
        List<LongClickFunction> list = new ArrayList<>();
        list.add(new LongClickFunction(1, "删除",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i("test","删除条目");
            }
        }));
        list.add(new LongClickFunction(1, "删除",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i("test","删除条目");
            }
        }));
        list.add(new LongClickFunction(1, "删除",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i("test","删除条目");
            }
        }));
        list.add(new LongClickFunction(1, "删除",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i("test","删除条目");
            }
        }));
        list.add(new LongClickFunction(1, "删除",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i("test","删除条目");
            }
        }));
        LongClickShowPop pop = new LongClickShowPop(this,list);
        // showPopWindows is static; calling it through the instance is the same as
        // LongClickShowPop.showPopWindows(pop, view).
        pop.showPopWindows(pop,view);
    }
}
