/*
 * Calls a .NET-style SOAP service through ksoap2 and turns the DataSet rows it returns into lists
 * of string maps for the vehicle screens. Each static method builds the same request, which
 * carries only the user id, and posts it to URL with a SOAPAction made of the namespace prefix
 * plus the method name. It then walks GetActiveDevices_AppResult, diffgram and NewDataSet to reach
 * one SoapObject per row. The methods differ only in which rows they keep and which keys they
 * write. invokeLoadDeviceListWS and FilterVehicleList filter by a flag and copy ten fields under
 * the KEY_ constants, while GetVehicleList keeps today's rows with only a device code and a
 * display name. Nothing but the static constants is shared between calls.
 */
package com.valmefen.app.vavetracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holder of static calls with no instance state; each call blocks on the network until the service
 * answers, so HomeFragment runs it from an AsyncTask background thread.
 */
public class GetActiveVehicleService {

    /**
     * Keys of the maps built by invokeLoadDeviceListWS and FilterVehicleList. HomeFragment finds
     * ignition by the literal "IGN", so changing KEY_IGN's value would stop its on/off counting.
     */
    static final String KEY_ID = "ID";
    /**
     * Stores the vehicle number, a space and the driver name, not the bare vehicle number.
     */
    static final String KEY_DNAME = "VEHICLENO";
    static final String KEY_EVENT = "EVENTID";
    static final String KEY_SPEED = "SPEED";
    static final String KEY_DISTANCE = "CUM_DISTANCE";
    static final String KEY_LOCATION = "LOCATION";
    /**
     * Whatever its value suggests, this key stores GPSDATE and GPSTIME joined by a space.
     */
    static final String KEY_DURATION = "GPSTIME";
    static final String KEY_IGN = "IGN";
    /**
     * LAT and LONG are filled from the row's lowercase lat and long columns, not from upper-case
     * ones.
     */
    static final String KEY_LAT = "LAT";
    static final String KEY_LONG = "LONG";
    static private String NAMESPACE = "http://tempuri.org/";
    /**
     * Resolved once when the class loads: the vave.server system property, or a built-in host if
     * it is absent, with the ASMX service path appended. Setting the property after that has no
     * effect.
     */
    static private String URL = System.getProperty("vave.server", "http://203.0.113.10") + "/service/WebServiceLogCred.asmx";

    /**
     * The method name is appended to this prefix on each call, so the SOAPAction for the only
     * shown caller is the prefix followed by GetActiveDevices_App.
     */
    private static String SOAP_ACTION = "http://tempuri.org/";

    /**
     * Fetches all rows for userId and keeps those that match flag. Each row's GPSDATE is compared
     * with today's date on the device clock. ALL keeps today's rows, INACTIVE keeps the others,
     * and ON and OFF keep today's rows whose IGN is exactly "1" or "0". Any other flag, including
     * null, matches no branch and yields an empty list.
     */
    public static ArrayList invokeLoadDeviceListWS(String webMethName, String userId, String flag) {
        SoapObject request = new SoapObject(NAMESPACE, webMethName);
        // This runs before the try, so a null userId throws NullPointerException straight to the
        // caller instead of returning an empty list.
        request.addProperty("userid", "" + userId.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 namespace-qualify the parameters the way .NET ASMX services read
        // them.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        // Sets the XML declaration written ahead of the envelope, declaring UTF-8.
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        ArrayList vehicleList = new ArrayList<>();
        try {

            // This is a blocking call, and the parsed reply lands in envelope.bodyIn. An I/O or
            // parse error throws into the catch below and leaves the list empty. A body that is
            // not a SoapObject skips parsing and also returns an empty list.
            androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
            if (envelope.bodyIn instanceof SoapObject && envelope.bodyIn != null) {
                SoapObject resultWrapperObj = (SoapObject) envelope.bodyIn;

                // The result element name is fixed, so this parsing only fits the
                // GetActiveDevices_App reply, whatever webMethName is passed. A lookup that fails
                // throws into the catch.
                SoapObject soResult = (SoapObject) resultWrapperObj.getProperty("GetActiveDevices_AppResult");
                SoapObject soDiffg = (SoapObject) soResult.getProperty("diffgram");
                SoapObject soNDSet = (SoapObject) soDiffg.getProperty("NewDataSet");

                // Zero rows leaves the list empty. If a later row fails, the maps already added
                // are kept, because the catch still returns vehicleList.
                for (int i = 0; i < soNDSet.getPropertyCount(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    SoapObject soGps = (SoapObject) soNDSet.getProperty(i);
                    // Compared with GPSDATE by plain string equality, so a row counts as today
                    // only if its GPSDATE has exactly this form, with day and month zero-padded.
                    // The value is recomputed for every row.
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                    if (flag=="ALL")
                    {
                        // ALL keeps only rows reported today, not every row the service returns.
                        if (soGps.getProperty("GPSDATE").toString().equals(date)) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            // An empty driver name arrives as the text anyType{}, which is removed
                            // here. For example, vehicle AB12 with no driver becomes "AB12 " with
                            // a trailing space.
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            // Date and time are joined with a space and stored under KEY_DURATION.
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            // Only rows that pass the test are added; the map made for a skipped
                            // row is discarded.
                            vehicleList.add(map);
                        }

                    }
                    else if (flag=="INACTIVE")
                    {
                        // INACTIVE is the complement of ALL. It takes every row not dated today,
                        // including one whose GPSDATE differs from today's text only by its
                        // format.
                        if (!soGps.getProperty("GPSDATE").toString().equals(date)) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);
                        }

                    }
                    else if (flag=="ON")
                    {
                        // ON and OFF are subsets of today's rows. A row whose IGN is neither
                        // exactly "1" nor exactly "0" falls into neither.
                        if (soGps.getProperty("IGN").toString().equals("1") && soGps.getProperty("GPSDATE").toString().equals(date)) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);
                        }
                    }
                    else if (flag=="OFF")
                    {
                        // Same as the ON branch but requires IGN to be exactly "0".
                        if (soGps.getProperty("IGN").toString().equals("0") && soGps.getProperty("GPSDATE").toString().equals(date)) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);
                        }
                    }

                }


            }
        } catch (Exception e) {
            // Errors are only printed, and an empty or partial list is returned. Callers see the
            // same result for a failed call as for no matching rows.
            e.printStackTrace();
        }
        return vehicleList;
    }

    //#############get devicelist#################
    public static ArrayList GetVehicleList(String webMethName, String userId) {
        // Returns today's rows as maps holding only DEVICEID, taken from DEVICE_CODE, and VNAME,
        // made of the vehicle number, a space and the driver name. There is no flag, and rows from
        // other days are skipped.
        SoapObject request = new SoapObject(NAMESPACE, webMethName);
        // As in the other methods, a null userId throws here, outside the try.
        request.addProperty("userid", "" + userId.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = false;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        ArrayList vehicleList = new ArrayList<>();
        try {
            // Request, transport and failure handling match invokeLoadDeviceListWS; any exception
            // leaves the list as built so far.
            androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);

            if (envelope.bodyIn instanceof SoapObject && envelope.bodyIn != null) {
                SoapObject resultWrapperObj = (SoapObject) envelope.bodyIn;
                SoapObject soResult = (SoapObject) resultWrapperObj.getProperty("GetActiveDevices_AppResult");
                SoapObject soDiffg = (SoapObject) soResult.getProperty("diffgram");
                SoapObject soNDSet = (SoapObject) soDiffg.getProperty("NewDataSet");
                for (int i = 0; i < soNDSet.getPropertyCount(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    SoapObject soGps = (SoapObject) soNDSet.getProperty(i);
                    // This is the same dd/MM/yyyy today string, compared as text with GPSDATE.
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                    String dname = soGps.getProperty("DRIVERNAME").toString();
                    if (soGps.getProperty("GPSDATE").toString().equals(date)) {
                        // an empty driver name comes back as "anyType{}"
                        if ("anyType{}".equals(dname)) {
                            dname = "";
                        }
                        map.put("DEVICEID", soGps.getProperty("DEVICE_CODE").toString());
                        // Only a name that is exactly anyType{} is cleared, so an empty driver
                        // still leaves a trailing space, as in "AB12 ".
                        map.put("VNAME", soGps.getProperty("VEHICLENO").toString() + " " + dname);
                        vehicleList.add(map);
                    }

                }

            }

        } catch (Exception e) {
            // Failures are printed, and the list gathered so far is returned.
            e.printStackTrace();
        }
        return vehicleList;
    }

    //#############filter devicelist#################
    public static ArrayList FilterVehicleList(String webMethName, String userId, String flag) {
        // Uses the same request and parsing as invokeLoadDeviceListWS but without the today check.
        // ALL keeps every row, and ON and OFF keep rows whose IGN is exactly "1" or "0". INACTIVE,
        // like any flag other than these three, returns an empty list.
        SoapObject request = new SoapObject(NAMESPACE, webMethName);
        request.addProperty("userid", "" + userId.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        ArrayList vehicleList = new ArrayList<>();
        try {
            androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);

            if (envelope.bodyIn instanceof SoapObject && envelope.bodyIn != null) {
                SoapObject resultWrapperObj = (SoapObject) envelope.bodyIn;
                SoapObject soResult = (SoapObject) resultWrapperObj.getProperty("GetActiveDevices_AppResult");
                SoapObject soDiffg = (SoapObject) soResult.getProperty("diffgram");
                SoapObject soNDSet = (SoapObject) soDiffg.getProperty("NewDataSet");
                for (int i = 0; i < soNDSet.getPropertyCount(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    SoapObject soGps = (SoapObject) soNDSet.getProperty(i);
                    // Copies every row unfiltered, with the same ten fields and key mapping as the
                    // other list method.
                    if (flag=="ALL")
                    {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);

                    }
                    else if (flag=="ON")
                    {
                        // The ignition test alone decides here, so ON can include vehicles last
                        // reported on earlier days.
                        if (soGps.getProperty("IGN").toString().equals("1")) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);
                        }
                    }
                    else if (flag=="OFF")
                    {
                        // Rows with IGN exactly "0" from any day.
                        if (soGps.getProperty("IGN").toString().equals("0")) {
                            map.put(GetActiveVehicleService.KEY_ID, soGps.getProperty("ID").toString());
                            map.put(GetActiveVehicleService.KEY_DNAME, soGps.getProperty("VEHICLENO").toString() + " " + soGps.getProperty("DRIVERNAME").toString().replace("anyType{}", ""));
                            map.put(GetActiveVehicleService.KEY_EVENT, soGps.getProperty("EVENTID").toString());
                            map.put(GetActiveVehicleService.KEY_SPEED, soGps.getProperty("SPEED").toString());
                            map.put(GetActiveVehicleService.KEY_DISTANCE, soGps.getProperty("CUM_DISTANCE").toString());
                            map.put(GetActiveVehicleService.KEY_LOCATION, soGps.getProperty("LOCATION").toString());
                            map.put(GetActiveVehicleService.KEY_DURATION, soGps.getProperty("GPSDATE").toString() + " " + soGps.getProperty("GPSTIME").toString());
                            map.put(GetActiveVehicleService.KEY_IGN, soGps.getProperty("IGN").toString());
                            map.put(GetActiveVehicleService.KEY_LAT, soGps.getProperty("lat").toString());
                            map.put(GetActiveVehicleService.KEY_LONG, soGps.getProperty("long").toString());
                            vehicleList.add(map);
                        }
                    }

                }


            }
        } catch (Exception e) {
            // As in the other methods, an error is printed and the partial or empty list is
            // returned.
            e.printStackTrace();
        }
        return vehicleList;
    }
}
