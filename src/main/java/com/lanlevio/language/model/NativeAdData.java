/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.lanlevio.language.model;

public class NativeAdData {
}
