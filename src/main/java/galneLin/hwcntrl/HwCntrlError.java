/*
 * Hardware-control error type, a JpsgError with no added members.
 */
package galneLin.hwcntrl;

import util.JpsgError;

public class HwCntrlError extends JpsgError {
}
