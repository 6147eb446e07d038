/*
 * Shows a fixed help screen: support and sales contact details are written as HTML, rendered into
 * styled text in the layout's text view, and then scanned for tappable links.
 */
package com.valmefen.app.vavetracker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class HelpFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        TextView txtHelp = (TextView) rootView.findViewById(R.id.txtHelp);

        String htmlText = "<p> <b>Support help desk</b>" +
                "<br> " +
                "<br>Mobile: +91 5550000001" +
                "<br>Email: support@tracker.example" +
                "<br>Email: helpdesk.agent@tracker.example" +
                "<br>Web : <a href='http://www.tracker.example'>www.tracker.example</a>" +
                "<br>FB: <a href='https://www.facebook.com/ExampleTrackerPage'>https://www.facebook.com/ExampleTrackerPage</a>" +
                "<br></p>"+
                "<p> <b>Sales help desk</b> " +
                "<br><br>Mobile: +91 5550000002 " +
                "<br>Email: sales@tracker.example" +
                "<br>Web : <a href='http://www.tracker.example'>www.tracker.example</a>" +
                "<br>FB: <a href='https://www.facebook.com/ExampleTrackerPage'>https://www.facebook.com/ExampleTrackerPage</a>" +
                "<br></p></p>";
        // Html.fromHtml turns the markup into spans: b becomes bold, br and p become line breaks,
        // and each anchor becomes a link span.
        txtHelp.setText(Html.fromHtml(htmlText));
        // Linkify.ALL also makes the phone numbers and email addresses tappable. Web addresses are
        // detected from the visible text, which for each anchor is the address itself.
        Linkify.addLinks(txtHelp, Linkify.ALL);
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    public class Wrapper
    {
        ArrayList vehicleList;
        String flag;
    }
}
