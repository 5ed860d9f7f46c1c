/*
 * Groups three numeric angle variables under a unique generated name and offers static helpers
 * that build a 3x3 rotation matrix from angles in degrees. getDefaultMatrix fills a shared static
 * cache with the matrix for theta 90, omega 0 and phi 90.
 */
package unnamed;

import java.util.Vector;

public class ObliqueGradAngles implements VariableGroup {

    /**
     * Shared across instances and incremented on each construction, so the first name is
     * "OblSWGradAngle_1", the next "..._2", and so on.
     */
    public static int nameIndex = 1;
    public String name;
    public Vector elements;

    public static double cachedMatrix[][] = new double[3][3];
    public static boolean matrixReady = false;

    public ObliqueGradAngles(NumericVariable phi, NumericVariable omega,
                             NumericVariable theta) {
        name = new String("OblSWGradAngle_" + nameIndex++);
        this.elements = new Vector(3);
        // Stored in the order phi, omega, theta, which differs from the argument order of
        // buildRotationMatrix.
        elements.addElement(phi);
        elements.addElement(omega);
        elements.addElement(theta);
    }

    public Vector getElements() {
        return elements;
    }

    /**
     * While matrixReady is false, each call rebuilds the matrix and replaces the cached one.
     */
    public static double[][] getDefaultMatrix() {
        if (!matrixReady)
            cachedMatrix = buildRotationMatrix(90.0, 0.0, 90.0);
        return cachedMatrix;
    }

/** Builds the transposed rotation matrix for the three angles, given in degrees. */
    public static double[][] buildRotationMatrix(double theta, double omega,
                                                 double phi) {
        double beta[][] = new double[3][3];
        // cos(90 degrees) comes out near 6e-17 rather than 0, so entries below 1e-14 are set to
        // exactly 0.
        double epsilon = 1.0E-14;
        int ii, jj;
        double cosTheta, sinTheta, cosOmega, sinOmega, cosPhi, sinPhi;
        double dtor = Math.PI / 180.0;
        cosTheta = Math.cos(dtor * theta);
        sinTheta = Math.sin(dtor * theta);
        cosOmega = Math.cos(dtor * omega);
        sinOmega = Math.sin(dtor * omega);
        cosPhi = Math.cos(dtor * phi);
        sinPhi = Math.sin(dtor * phi);
        // Example with theta 90, omega 0 and phi 90: sinTheta, cosOmega and sinPhi are 1 and the
        // rest are about 0. Only beta[0][2], beta[1][1] and beta[2][0] equal 1, so after rounding
        // the matrix is [[0,0,1],[0,1,0],[1,0,0]].
        beta[0][0] = sinOmega * cosTheta - cosOmega * cosPhi * sinTheta;
        beta[0][1] = -1.0 * sinOmega * sinTheta - cosOmega * cosPhi * cosTheta;
        beta[0][2] = sinPhi * cosOmega;
        beta[1][0] = -1.0 * cosOmega * cosTheta -
                     sinOmega * cosPhi * sinTheta;
        beta[1][1] = cosOmega * sinTheta - sinOmega * cosPhi * cosTheta;
        beta[1][2] = sinPhi * sinOmega;
        beta[2][0] = sinTheta * sinPhi;
        beta[2][1] = cosTheta * sinPhi;
        beta[2][2] = cosPhi;
        // clear rounding noise
        for (ii = 0; ii < 3; ii++)
            for (jj = 0; jj < 3; jj++)
                if (Math.abs(beta[ii][jj]) < epsilon)
                    beta[ii][jj] = 0.0;
        // The transpose is returned; for the default angles it matches beta, because that matrix
        // is symmetric.
        double transpose[][] = new double[3][3];
        for (ii = 0; ii < 3; ii++)
            for (jj = 0; jj < 3; jj++)
                transpose[jj][ii] = beta[ii][jj];
        return transpose;
    }

}
