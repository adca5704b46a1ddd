/*
 * Declares an empty public class; it has no fields and no methods.
 */
package android.engine;

public class AdsWebService {
}
