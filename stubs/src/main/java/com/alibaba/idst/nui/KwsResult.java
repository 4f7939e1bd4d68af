// Stand-in for Alibaba NUI (com.alibaba.idst.nui): keyword spotting result (never produced here).
package com.alibaba.idst.nui;

public class KwsResult {
}
