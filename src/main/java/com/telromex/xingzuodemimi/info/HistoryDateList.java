/*
 * Shows a list of dates for one category, running from today back to a fixed end date, and opens
 * InfoList in history mode for the date the user taps. onCreate first reads the category extras,
 * because the title and the click listener need them. It then fills dateList, day by day, before
 * handing that list to an ArrayAdapter. The click listener reads the same dateList by row
 * position, so the rows and the list entries must stay in the same order.
 */
package com.telromex.xingzuodemimi.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telromex.common.util.DateUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.xingzuodemimi.MainActivity;
import com.telromex.xingzuodemimi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史信息内容
 */
public class HistoryDateList extends MainActivity {

    /**
     * Read from the launching intent and passed on unchanged to InfoList, together with category.
     */
    private int categoryid = 0;
    private String category;

    private ListView historyListView;

    /**
     * Backing list of the adapter; each list view position indexes straight into it because no
     * header rows are added.
     */
    private List<String> dateList = new ArrayList<String>();
    /**
     * Exclusive lower bound: the loop stops when the current date equals it, so this date itself
     * is never listed.
     */
    private String enddate = "2011-09-17";

    /**
     * 获取传递进来的参数并进行默认值操作
     */
    public void getIntentParam() {
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the key is absent.
        categoryid = intent.getExtras().getInt("categoryid");
        category = intent.getExtras().getString("category");
    }

    /**
     * 当该activity被创建时调用的初始化方法
     * 
     * @see com.telromex.xingzuodemimi.MainActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_date_list);

        // Must run before the title is set, since category is shown there.
        getIntentParam();
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText(category);
        ViewUtil.initMode(this, (RelativeLayout) findViewById(R.id.listLayout));

        // 返回首页
        Button goHomeButton = (Button) findViewById(R.id.goHomeButton);
        goHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        historyListView = (ListView) findViewById(R.id.historyList);

        //获取日期列表
        String currDate = DateUtil.getDate(new Date().getTime(), "yyyy-MM-dd");
        try {
            // Both dates are in "yyyy-MM-dd" form, so they compare as strings. For example,
            // starting three days after the end date yields three entries, newest first; a clock
            // set before the end date yields none.
            while (currDate.compareTo(enddate) > 0) {
                dateList.add(currDate);
                // If preDay throws, the catch below ends the loop, and the dates added so far are
                // still shown.
                currDate = DateUtil.preDay(currDate);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The three-argument ArrayAdapter constructor needs history_item to be a layout whose root
        // is a TextView; each row shows the date string as is.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.history_item, dateList);

        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                // pos equals the index in dateList, so the tapped row's date is passed on.
                String date = dateList.get(pos);

                Intent intent = new Intent(HistoryDateList.this, InfoList.class);
                intent.putExtra("categoryid", categoryid);
                intent.putExtra("category", category);
                // The tapped date goes as beginDate, and listType "history" tells InfoList which
                // kind of list to load.
                intent.putExtra("beginDate", date);
                intent.putExtra("listType", "history");
                HistoryDateList.this.startActivity(intent);
            }
        });

    }

}
