/*
 * Calls the three vehicle service entry points directly against the test server and compares one
 * column of each result. invokeLoadDeviceListWS takes a mode, and GetVehicleList returns the
 * device list without one. FilterVehicleList also returns a fourth vehicle that the plain ALL call
 * leaves out, and a second user id gets only its own vehicle.
 */
package com.valmefen.app.vavetracker;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class GetActiveVehicleServiceTest extends AppTest {

    static List<String> column(ArrayList list, String key) {
        List<String> values = new ArrayList<>();
        for (Object row : list) {
            // Each row maps column names to text; a missing column gives null.
            values.add(((HashMap<String, String>) row).get(key));
        }
        return values;
    }

    @Test
    public void threeCallsReadTheDeviceList() {
        String method = "GetActiveDevices_App";
        assertEquals(List.of("1", "2", "3"), column(GetActiveVehicleService.invokeLoadDeviceListWS(method, "17", "ALL"), "ID"));
        assertEquals(List.of("1", "3"), column(GetActiveVehicleService.invokeLoadDeviceListWS(method, "17", "ON"), "ID"));
        assertEquals(List.of("2"), column(GetActiveVehicleService.invokeLoadDeviceListWS(method, "17", "OFF"), "ID"));
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DATE, -3);
        // The inactive vehicle's GPS time is three days before today at 17:30, so the expected
        // text is built from the current date in dd/MM/yyyy form.
        assertEquals(List.of(new SimpleDateFormat("dd/MM/yyyy").format(threeDaysAgo.getTime()) + " 17:30:00"),
                column(GetActiveVehicleService.invokeLoadDeviceListWS(method, "17", "INACTIVE"), "GPSTIME"));

        ArrayList vehicles = GetActiveVehicleService.GetVehicleList(method, "17");
        assertEquals(List.of("DC1001", "DC1002", "DC1003"), column(vehicles, "DEVICEID"));
        assertEquals(List.of("MH12AB1001 Ravi", "MH12AB1002 Sunil", "MH12AB1003 "), column(vehicles, "VNAME"));

        assertEquals(List.of("1", "2", "3", "4"), column(GetActiveVehicleService.FilterVehicleList(method, "17", "ALL"), "ID"));
        assertEquals(List.of("1", "3"), column(GetActiveVehicleService.FilterVehicleList(method, "17", "ON"), "ID"));
        assertEquals(List.of("18.5089", "18.5993"), column(GetActiveVehicleService.FilterVehicleList(method, "17", "OFF"), "LAT"));
        assertEquals(List.of("5"), column(GetActiveVehicleService.FilterVehicleList(method, "18", "ALL"), "ID"));
    }
}
