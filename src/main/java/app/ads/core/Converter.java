/*
 * Single-method contract that converts an F value into a T.
 */
package app.ads.core;

public interface Converter<F, T> {

    T convert(F input);
}
