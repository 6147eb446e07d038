/*
 * Backs a list of vehicles, each a map of string fields keyed by names such as VEHICLENO, SPEED
 * and GPSTIME, filling one list_row view per position. Two references start at the same list:
 * activevehicle is what the list shows, filtervehicle is the full set the filter searches.
 * ValueFilter builds a list of copied maps whose values contain the query case-insensitively,
 * swaps it into activevehicle and notifies the view; an empty query restores the full list. Each
 * row's background comes from SetListBackground, which compares the date at the start of GPSTIME
 * with today and then checks ignition and speed.
 */
package com.valmefen.app.vavetracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class VaveAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> activevehicle;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> filtervehicle;
    ValueFilter valueFilter;

    /**
     * The same list is stored twice, so the displayed and searchable sets coincide until a filter
     * result replaces activevehicle.
     */
    public  VaveAdapter(Activity act, ArrayList<HashMap<String, String>> vehicles) {
        activity = act;
        activevehicle = vehicles;
        filtervehicle = vehicles;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts activevehicle, so the size follows the current filter result.
     */
    public int getCount() {
        return activevehicle.size();
    }

    /**
     * Returns the position, not the row map; the data must be read from the list by index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Reuses a recycled row when given one and inflates a new row only otherwise.
        if(convertView == null)
            vi = inflater.inflate(R.layout.list_row, parent,false);

        HashMap<String, String> data = activevehicle.get(position);

        TextView dname = (TextView)vi.findViewById(R.id.VehicleName);
        TextView event = (TextView)vi.findViewById(R.id.Event1);
        TextView speed = (TextView)vi.findViewById(R.id.Speed1);
        TextView distance = (TextView)vi.findViewById(R.id.Distance1);
        TextView location = (TextView)vi.findViewById(R.id.Location);
        TextView duration = (TextView)vi.findViewById(R.id.duration);
        TextView lat = (TextView)vi.findViewById(R.id.Lat);
        TextView lng = (TextView)vi.findViewById(R.id.Lng);

        // Ids without a matching case give an empty event label.
        String eventName = GetEventName(data.get("EVENTID"));

        dname.setText(data.get("VEHICLENO"));
        event.setText(eventName);
        speed.setText(data.get("SPEED") + " km/h");
        distance.setText(data.get("CUM_DISTANCE"));
        location.setText(data.get("LOCATION"));
        duration.setText(data.get("GPSTIME"));
        lat.setText(data.get("LAT"));
        lng.setText(data.get("LONG"));

        // The first ten characters of GPSTIME are compared with today's date in dd/MM/yyyy form,
        // so GPSTIME must start with that pattern; text shorter than ten characters throws here.
        int backColor = SetListBackground(data.get("IGN"), data.get("SPEED"), duration.getText().toString().substring(0,10));
        vi.setBackgroundColor(backColor);

        return vi;
    }
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
                for (int i = 0; i < filtervehicle.size(); i++) {
                    // values().toString() joins every field into one bracketed, comma-separated
                    // string, so the query can match any field; e.g. "mh12" matches a VEHICLENO of
                    // "MH12AB" once both sides are uppercased.
                    if ((filtervehicle.get(i).values().toString().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        // Each match is copied into a new map, so the filtered list does not share
                        // map objects with the full list.
                        HashMap<String, String> vehicle = new HashMap<>(filtervehicle.get(i));
                        filterList.add(vehicle);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null query hands back the full list object itself, not a copy.
                results.count = filtervehicle.size();
                results.values = filtervehicle;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces what getCount and getView read, then asks the list to redraw.
            activevehicle = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * Starts from red and keeps it for rows not dated today or with IGN "0"; a dated-today row
     * with ignition on gets the fixed parsed color when speed is above zero, else light gray. Any
     * parse failure, e.g. Speed "" throwing NumberFormatException, is caught and leaves red; IGN
     * "1", Speed "12.5" and today's date give the parsed color.
     */
    public int SetListBackground(String IGN, String Speed, String GpsDate)
    {
        int color = Color.RED;
        // Uses the device clock and default locale, so "today" is the device's local day.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        try
        {
            Float speed = Float.parseFloat(Speed);
            if(GpsDate.equals(date)){
                if (IGN.equals("0"))
                {
                    color = Color.RED;
                }
                else if (speed > 0)
                {
                    color = Color.parseColor("#a4c639");
                }
                else
                {
                    color = Color.LTGRAY;
                }
            }
            else{
                color = Color.RED;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return  color;
    }
    /**
     * Maps a numeric event id string to a label; both "0" and "7" produce "Low Battery", and any
     * id not listed gives an empty string.
     */
    public String GetEventName(String EventId){
        String eventName = "";
        switch (EventId){
            case "0":
                eventName = "Low Battery";
                break;
            case "1":
                eventName = "Start";
                break;
            case "2":
                eventName = "Stop";
                break;
            case "3":
                eventName = "Overspeed";
                break;
            case "4":
                eventName = "Help";
                break;
            case "5":
                eventName = "Geofence In";
                break;
            case "6":
                eventName = "Geofence Out";
                break;
            case "7":
                eventName = "Low Battery";
                break;
            case "8":
                eventName = "AC On";
                break;
            case "9":
                eventName = "Speed Low";
                break;
            case "10":
                eventName = "Speed High";
                break;
            case "11":
                eventName = "GPS OFF";
                break;
            case "37":
                eventName = "RFID FAIL";
                break;
            case "39":
                eventName = "RFID SUCCESS";
                break;
            default:
                eventName = "";
                break;
        }
        return  eventName;
    }
}
