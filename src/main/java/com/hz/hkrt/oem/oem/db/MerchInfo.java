/*
 * Empty LitePalSupport subclass; it inherits LitePal's persistence methods and declares no fields.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

public class MerchInfo extends LitePalSupport {
}
