/*
 * Wraps an AcquireControl as an EncodeMultControl on the given device, passing each encoding
 * request and the min and max queries straight to it. AcquireControl's encoders do not read the
 * vector or object passed to them.
 */
package unnamed;

import java.util.Vector;

public class AcquireControlAdapter extends EncodeMultControl {

    public AcquireControl control;
    public static int count = 0;

    public AcquireControlAdapter(HardwareConnection device,AcquireControl control) {
        super(device);
        this.control = control;
    }

    
    public Vector encodeVectors( Vector values) {
        return control.getValues(values);
    }


    public Vector encodeValue(Object value) {
        return control.getSingleValue(value);
    }


    public Double getMinValue() {
        return control.getMinValue();
    }


    public Double getMaxValue() {
        return control.getMaxValue();
    }


}
