// Stand-in for the Bytedance UAID SDK (com.bytedance.ad, vendor-obfuscated, not served by any registry): the result
// type of a UAID request, under its obfuscated name as no public name exists; nothing produces one here.
package com.bytedance.ad.common.uaid.identity;

public class h_2 {
}
