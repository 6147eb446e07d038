/*
 * Shows a fixed About page by turning a hard-coded HTML string into styled text in a TextView and
 * then making its links clickable. Only onCreateView does real work. The other lifecycle overrides
 * just pass through to the support Fragment base class, and the fragment keeps no state between
 * calls.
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

/**
 * The activity's drawer creates a new instance for the about item each time it is picked. There
 * are no arguments or saved state, so every instance shows the same text.
 */
public class AboutFragment extends Fragment {

    /**
     * Only delegates to the base class. Its Activity parameter follows the support library's older
     * attach signature.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Only delegates to the base class. Nothing is restored from savedInstanceState because the
     * content is rebuilt from constants in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would try to add it twice.
        View rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
        // The cast assumes fragment_aboutus contains a TextView with this id. A missing view would
        // make the setText call below throw.
        TextView txtAboutUs = (TextView)rootView.findViewById(R.id.txtAboutUs);
        // The page is one concatenated literal made of paragraphs, bold headings, numbered lists
        // joined by br tags, and anchor tags whose href repeats their visible text. Changing the
        // wording means editing this string, keeping each list item's trailing br so items stay on
        // separate lines.
        String htmlText = "<p> <b>About Us</b></p>"+
                "<p>Acme Systems Pvt Ltd operates under the flagship brand ACME which stands for" +
                " A Company Making Everything. It is a product and service based Company which aims" +
                " at tapping the immense potential in the rapidly growing area of software business" +
                " primarily in the field of GPS Application & Enterprise Mobility Solutions.</p>"+
                "<p>We are premium service provider of GPS based Vehicle Tracking System with the brand name “Acme Tracker”." +
                " Acme Tracker is a web based Location Tracking System (GPS Application) that provides customers with a " +
                "centralized monitoring system for managing their vehicles and helps in keeping track of all the activities."+
                "  We are using the certified Google map/Satellite map of the world along with user friendly web interface & " +
                "24*7 Customer Supports to meet or exceed customer expectations.</p>"+
                "<p>Acme Systems is one stop shop for GPS Application & Mobility/Tablet Application Development." +
                " We design, deliver and implement end-to-end business solutions for our clients worldwide through " +
                "our extensive competency in Mobility App development. We deal in following products <br><br>" +
                "1. Vehicle Tracker<br>" +
                "2. Personal Tracker through device<br>" +
                "3. Personal Tracker through mobile<br>" +
                "4. Pet Tracker<br>" +
                "5. RFID technology based products<br>" +
                "6. Asset  Tracker<br>"+
                "</p>"+
                "<p><b>Benefits offered by Acme GPS Vehicle Tracker</b> <br><br>" +
                "1. No need of central locking. <br>" +
                "2. It receives data from 64 satellites and consist thermo sensor which" +
                " protects it from catching fire at & above 50 degree Celsius temperature.<br>" +
                "3. Customer will get 15-20% discount on vehicle insurance premium amount.<br>" +
                "4. Instant Alert on AC & Engine switch on/off & also for GPS device tempering.<br>" +
                "5. Stop your vehicle by SMS.<br>" +
                "6. Real time tracking of speed and direction.<br>" +
                "7. View exact trace of route driven with time stamps.<br>" +
                "8. Monitor all halts with exact time, duration and location of each halt.<br>" +
                "9. Monitor speed violations or over speeding with timestamps.<br>" +
                "10. Easy visual tracking of all vehicles on map, hybrid & satellite mode.<br>" +
                "11. Savings of fuel, operation, communication, maintenance and insurance cost and driver time.<br>" +
                "12. Maintenance free-Robust Improved Hardware.<br>" +
                "13. In-house development team to customise reports as per customer needs.<br>" +
                "14. Increased productivity and sales revenue.<br>" +
                "15. Better customer service and satisfaction<br>" +
                "16. Solution up gradation as per customer’s need completely free of cost.<br>" +
                "17. Enhanced security of consignment/deliverables and driver. <br>" +
                "18. Incremental ROI.<br>" +
                "19. Licensed Google Enterprise Premier Map.<br>" +
                "20. 24*7 Customer Support.<br>" +
                "21. Efficient communication between driver and operation staff.<br>" +
                "22. Less in vehicle paperwork.<br>" +
                "23. Helps in winning new business.<br>" +
                "24. Helps in watching driver activities like route, speed, turns, acceleration/deceleration, arrival/departure time etc.<br>" +
                "25. Record out of hours and unauthorized vehicle use .<br>" +
                "26. Easily identify the nearest vehicle to location.<br>" +
                "27. Decrease in no. of accidents.<br>" +
                "28. Web based- no IT investment needed.<br>" +
                "29. Geo-fencing allows management of territories.<br>" +
                "30. Access using a web browser or on mobile phone. <br>" +
                "31. Helps in recovery of stolen vehicle.<br>" +
                "32. Improve utilization of fleet.<br>" +
                "33. Decreased overtime, response time and operational cost.<br>" +
                "</p>" +
                "<p><b>Acme GPS Vehicle Tracker helps its customer improves ROI ( Return on Investment) through</b> <br><br>" +
                "1. 24 x 7 uninterrupted perfect monitoring. <br>" +
                "2. Reducing operational cost, fuel cost, communication cost, insurance cost and maintenance cost. <br>"+
                "3. Improved operational efficiency.<br>"+
                "4. Generation of real-time notifications.<br>"+
                "5. Monitoring of lapses, delays and deviations.<br>"+
                "6. Alert on over speeding, unauthorized stoppage.<br>"+
                "7. Higher service quality and increased customer satisfaction<br>"+
                "8. Evidence to support insurance claims<br>"+
                "9. Higher service quality and increased customer satisfaction<br>"+
                "</p>" +
                "<p>Acme Systems Pvt. Ltd.<br>"+
                                "Unit 1, Example Tower,<br>" +
                                "Sector-1 ,Example City, Example State.<br>" +
                                "Web : <a href='http://www.acme.example'>www.acme.example</a><br>" +
                                "FB: <a href='https://www.facebook.com/AcmeSystemsExample'>https://www.facebook.com/AcmeSystemsExample</a><br>" +
                "</p>";

        // Html.fromHtml converts the p, b, br and a tags into spans. Without it the tags would
        // appear as raw text in the view.
        txtAboutUs.setText(Html.fromHtml(htmlText));
        // Linkify.ALL scans the already-styled text for web addresses, e-mail addresses, phone
        // numbers and map addresses, and turns matches into clickable spans. This runs after
        // setText because it works on the text the view currently holds.
        Linkify.addLinks(txtAboutUs, Linkify.ALL);
        return rootView;
    }

    /**
     * Only delegates to the base class, since the fragment holds no references to release.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
    }
