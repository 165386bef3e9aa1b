package com.alivc.auth;

import com.alivc.net.AlivcSntpClient;

/** SNTP client used by TimeUtils; the same client as com.alivc.net.AlivcSntpClient. */
public class SntpClient extends AlivcSntpClient {
}
