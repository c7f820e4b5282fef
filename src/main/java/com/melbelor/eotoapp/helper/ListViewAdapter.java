/*
 * Lists student activity records in rows of custom_row_view. A row whose activity name is No data
 * found is drawn as a bare message with every other field hidden. Real rows fill all fields, and
 * their image link opens ActivityImagesGridView for that activity. Rows are recycled through a
 * ViewHolder, so each bind resets visibility as well as text.
 */
package com.melbelor.eotoapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melbelor.eotoapp.R;
import com.melbelor.eotoapp.activity.ActivityImagesGridView;
import com.melbelor.eotoapp.pojo.StudentActivityDetails;

import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<StudentActivityDetails> {
    /**
     * The field is static, so every instance of this adapter reads the list passed to the most
     * recent constructor.
     */
    private static ArrayList<StudentActivityDetails> searchArrayList;
    Context context;

    public ListViewAdapter(Context context, ArrayList<StudentActivityDetails> results) {
        super(context, R.layout.custom_row_view, results);
        this.context = context;
        searchArrayList = results;
    }

    /**
     * Caches the row's text views after the first inflation, so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView txtActivityName, school;
        TextView txtActivityDate;
        TextView txtActivityDuration;
        TextView txtActivityObj;
        TextView txtActivityDesc;
        TextView txtUploadedBy, imageLink, objTitle,guestName;
    }

    @Override
    public int getCount() {
        return searchArrayList.size();
    }

    @Override
    public StudentActivityDetails getItem(int position) {
        return searchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The context must be an Activity, because it is cast here to obtain the inflater.
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            convertView = mInflater.inflate(R.layout.custom_row_view, parent, false);
            holder.txtActivityName = (TextView) convertView.findViewById(R.id.studActivityName);
            holder.txtActivityDate = (TextView) convertView.findViewById(R.id.activityDate);
            holder.txtActivityDuration = (TextView) convertView.findViewById(R.id.activityDuration);
            holder.txtActivityObj = (TextView) convertView.findViewById(R.id.activityObj);
            holder.txtActivityDesc = (TextView) convertView.findViewById(R.id.activitydesc);
            holder.txtUploadedBy = (TextView) convertView.findViewById(R.id.teachName);
            holder.imageLink = (TextView) convertView.findViewById(R.id.imageLink);
            holder.objTitle = (TextView) convertView.findViewById(R.id.activityObjTitle);
            holder.school = (TextView) convertView.findViewById(R.id.school);
            holder.guestName = (TextView) convertView.findViewById(R.id.guestName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder match ignores case, so no data found is also treated as an empty-list
        // message.
        if (!searchArrayList.get(position).getActivityName().equalsIgnoreCase("No data found")) {

            System.out.println("getActivityName: " + searchArrayList.get(position).getActivityName());
            // Final so that the click listener below can capture the id of this row.
            final String trackingId = searchArrayList.get(position).getActivity_id();
            // A recycled placeholder row has its fields hidden, so they are shown again here.
            holder.txtActivityDate.setVisibility(View.VISIBLE);
            holder.txtActivityDuration.setVisibility(View.VISIBLE);
            holder.txtActivityObj.setVisibility(View.VISIBLE);
            holder.txtActivityDesc.setVisibility(View.VISIBLE);
            holder.imageLink.setVisibility(View.VISIBLE);
            holder.txtUploadedBy.setVisibility(View.VISIBLE);
            holder.objTitle.setVisibility(View.VISIBLE);
            holder.school.setVisibility(View.VISIBLE);
            holder.guestName.setVisibility(View.VISIBLE);
            holder.txtActivityName.setText(searchArrayList.get(position).getActivityName());

            holder.txtActivityDate.setText(searchArrayList.get(position).getActivityDate());
            // A duration of 2 is displayed as "| 2 Hrs".
            holder.txtActivityDuration.setText("| " + searchArrayList.get(position).getActivityDuration() + " Hrs");
            holder.txtActivityObj.setText(searchArrayList.get(position).getActivityObj());
            holder.txtActivityDesc.setText(searchArrayList.get(position).getActivitydesc());
            // Teacher name, school id and guest name are trimmed before display.
            holder.txtUploadedBy.setText(searchArrayList.get(position).getTeachName().trim());
            holder.school.setText(searchArrayList.get(position).getSchoolId().trim());
            holder.guestName.setText("Guest Name :  "+searchArrayList.get(position).getGuestName().trim());
            // A new listener replaces any listener left on a recycled row, so the click opens the
            // current row's activity.
            holder.imageLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gridview = new Intent(context, ActivityImagesGridView.class);
                    gridview.putExtra("trackingId", trackingId);
                    context.startActivity(gridview);
                }
            });
        } else {
            // Only the message stays visible. The link is GONE, so any listener left on it from
            // earlier cannot be clicked.
            holder.txtActivityName.setText(searchArrayList.get(position).getActivityName());
            holder.txtActivityDate.setVisibility(View.GONE);
            holder.txtActivityDuration.setVisibility(View.GONE);
            holder.txtActivityObj.setVisibility(View.GONE);
            holder.txtActivityDesc.setVisibility(View.GONE);
            holder.imageLink.setVisibility(View.GONE);
            holder.txtUploadedBy.setVisibility(View.GONE);
            holder.objTitle.setVisibility(View.GONE);
            holder.school.setVisibility(View.GONE);
            holder.guestName.setVisibility(View.GONE);
        }
        return convertView;
    }
}
