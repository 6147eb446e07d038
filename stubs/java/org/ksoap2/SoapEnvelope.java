// A small stand-in for the ksoap2-android members this app calls, written for this project.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    /** The object sent in the SOAP body. */
    public Object bodyOut;
    /** The first element of the reply's SOAP body, parsed. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
