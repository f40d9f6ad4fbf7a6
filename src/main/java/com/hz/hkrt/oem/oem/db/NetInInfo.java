/*
 * LitePalSupport subclass whose only declared field is a private long id.
 */
package com.hz.hkrt.oem.oem.db;

import org.litepal.crud.LitePalSupport;

public class NetInInfo extends LitePalSupport {
    private long id;
}
