/*
 * Feeds a RecyclerView with one row per SyllabusHistory_Model, showing a serial number, the
 * chapter name and the start and end dates. onCreateViewHolder inflates the syllabushistory_row
 * layout and the holder looks up its views; onBindViewHolder then fills them from the list entry
 * at the given position, passing dates through dateformat. The caller supplies the list and the
 * OnRowClick listener, and the adapter keeps both as given.
 */
package com.melbelor.eotoapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.pojo.SyllabusHistory_Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SyllabusHistoryAdapter extends RecyclerView.Adapter<SyllabusHistoryAdapter.SyllabusHistoryViewHolder> {
    private Context mCtx;
    private List<SyllabusHistory_Model> list;
    public OnRowClick onRowClick;
    public SyllabusHistoryAdapter(Context mCtx, List<SyllabusHistory_Model> list, OnRowClick onRowClick) {
        this.mCtx = mCtx;
        this.list = list;
        this.onRowClick = onRowClick;
    }
    @Override
    public SyllabusHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.syllabushistory_row, parent, false);
        SyllabusHistoryViewHolder holder = new SyllabusHistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SyllabusHistoryViewHolder holder, int position) {
        // getItemCount reports the same list's size, so positions passed here always fall inside
        // it.
        SyllabusHistory_Model model = list.get(position);
        // The serial number comes from the position, not the model, so row 0 shows 1.
        holder.tvSRNO.setText(String.valueOf(position + 1));
        // The all-zero date is shown as NA rather than being passed to dateformat.
        if (model.getEndDate().equalsIgnoreCase("0000-00-00")){
            holder.tvEndDate.setText("NA");
        }else{
            holder.tvEndDate.setText(dateformat(model.getEndDate()));
        }
        holder.tvStartDate.setText(dateformat(model.getStartDate()));
        holder.tvChapter.setText(model.getChapterName());
    }
    /**
     * Parses the text as yyyy-MM-dd and writes it back as dd-MM-yyyy, so the day moves to the
     * front and the year to the end. Text that does not parse prints a stack trace and returns
     * null.
     */
    public String dateformat(String date){
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String resultdate = null;
        try {
            resultdate = sdf1.format(sdf2.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultdate;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Finds each row view once, when the holder is created, so that each bind only sets text.
     */
    class SyllabusHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvSRNO,tvChapter,tvStartDate,tvEndDate,tvSrno;
        LinearLayout llMain;

        public SyllabusHistoryViewHolder(View itemView) {
            super(itemView);
            tvSRNO=itemView.findViewById(R.id.tvSRNO);
            tvChapter=itemView.findViewById(R.id.tvChapter);
            tvStartDate=itemView.findViewById(R.id.tvStartDate);
            tvEndDate=itemView.findViewById(R.id.tvEndDate);
            llMain=itemView.findViewById(R.id.llMain);
        }
    }
    /**
     * Callback carrying a row position and a string value; it is supplied through the constructor
     * and kept in the public onRowClick field.
     */
    public interface OnRowClick {
        public void action(int position, String value);
    }
}
