package com.rallara.supercaculator.model.response;

/**
 * getQiniuToken 的应答：data 是七牛上传凭证。
 */
public class QiniuTokenResponse extends ServerResponse {
}
