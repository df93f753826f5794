package com.rallara.supercaculator.model.response;

/**
 * user/restore 的应答：data 是上次备份文件的下载地址，没有备份时 msg 说明原因。
 */
public class RestoreResponse extends ServerResponse {
}
