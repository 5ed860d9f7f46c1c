/*
 * Hardware-control warning type, and catching HwCntrlError also catches it.
 */
package galneLin.hwcntrl;

public class HwCntrlWarning extends HwCntrlError {
}
