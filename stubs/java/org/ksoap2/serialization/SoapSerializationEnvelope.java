// A small stand-in for the ksoap2-android members this app calls, written for this project.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True: the method's children are written in the method's namespace (as .NET expects). */
    public boolean dotNet;
    /** Kept for the caller; no types are written either way. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
