/*
 * Turns each List<KV_Integer> into one row that holds a title, a total and a small filled line
 * chart. Element 0 of the list supplies the title through its key, and the remaining elements are
 * the data points, which are summed for the total and plotted in order. initChart runs once for
 * each newly inflated view and hides the axes, grid, legend and touch handling. getView only swaps
 * in new data and a colour taken from tColor by row position.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.module.message.entity.KV_Integer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 指标适配器
 *
 */
public class DiseaseTrendAdapter extends ArrayAdapter<List<KV_Integer>> {

    private LayoutInflater mInflater; // 界面生成器

    private ArrayList<List<KV_Integer>> mData;

    /**
     * Palette for row lines and fills, picked by position modulo its seven entries, so green and
     * blue come around again at positions 5 and 6.
     */
    private int[] tColor;

    public DiseaseTrendAdapter(Context context, int resource,
                                int textViewResourceId, ArrayList<List<KV_Integer>> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;

        Resources res = context.getResources();
        tColor = new int[]{res.getColor(R.color.green), res.getColor(R.color.blue), res.getColor(R.color.red), res.getColor(R.color.yellow), res.getColor(R.color.gray),
                res.getColor(R.color.green), res.getColor(R.color.blue)};

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_disease_trend, null);

            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            viewHolder.chart = (LineChart) convertView.findViewById(R.id.chart);
            // The chart is set up only when the view is inflated, so a recycled row keeps that
            // setup and receives only new data below.
            initChart(viewHolder.chart);
            convertView.setTag(viewHolder);
        }

        List<KV_Integer> model = mData.get(position);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();

        // The loop starts at index 1 to skip the header element, whose value is not counted; for
        // values 3, 5 and 2 after the header, count is 10 and the points sit at x 0, 1 and 2.
        int count = 0;
        for (int i = 1; i < model.size(); i++) {
            KV_Integer obj = model.get(i);

            count += obj.getValue();

            // The x labels are the point values as text, but initChart hides x labels, so they are
            // not drawn.
            xVals.add(String.valueOf(obj.getValue()));
            // The x index is i - 1 so that the first data point sits at x 0.
            values.add(new Entry(obj.getValue(), i - 1));
        }

        // The row list must hold at least the header element, because an empty list throws
        // IndexOutOfBoundsException here.
        viewHolder.txtName.setText(model.get(0).getKey());
        viewHolder.txtCount.setText(String.valueOf(count));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        // For example, row 8 gets index 8 % 7 = 1, which is blue.
        int color = tColor[position % tColor.length];

        LineDataSet d = new LineDataSet(values, "");
        d.setLineWidth(2.5f);
        // The fill alpha is 65 out of 255, so the area under the line is a light tint of the same
        // colour.
        d.setFillAlpha(65);
        d.setFillColor(color);
        d.setDrawFilled(true);
        d.setCircleSize(4f);
        d.setColor(color);
        d.setCircleColor(color);
        dataSets.add(d); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // setData replaces whatever the recycled view last plotted, and the 500 ms x animation
        // replays on every bind.
        viewHolder.chart.setData(data);
        viewHolder.chart.animateX(500);

        return convertView;
    }

    private void initChart(LineChart chart) {
        chart.setDrawXLabels(false);
        chart.setDrawYLabels(false);
        chart.setDrawBorder(false);
        chart.setDrawGridBackground(false); // 设置 chart 区域是否绘制网格背景
        chart.setDrawVerticalGrid(false);
        chart.setDrawHorizontalGrid(false);
        // Starting the y range at zero keeps small counts from looking like large swings.
        chart.setStartAtZero(true);
        chart.setDrawYValues(true);

        chart.setHighlightEnabled(false); // 是否点中高亮
        chart.setTouchEnabled(false); // 是否响应触摸事件
        chart.setDragEnabled(false); // 是否启用拖拽
        chart.setScaleEnabled(false); // 是否启用缩放
        chart.setPinchZoom(false); // 是否开启捏拉缩放


        chart.setDescription("");

        chart.setLeft(1);
        chart.setRight(1);

        chart.setDrawLegend(false);

        // Values on the points are rounded to whole numbers, so 2.6 is shown as "3".
        chart.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.CHINESE, "%.0f", value);
            }
        });
    }

    public List<List<KV_Integer>>getData(){
        return mData;
    }

    private static class ViewHolder {
        private TextView txtName;
        private TextView txtCount;
        private LineChart chart;
    }

}
