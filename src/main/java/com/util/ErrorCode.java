/*
 * Integer result codes and their Chinese messages; toString maps a code to its text through a
 * switch. Codes with no case, including NET_ERROR and any unknown value, fall to the default
 * busy-network message, so the result is never null. For example, toString(-3, ctx) returns the
 * verification-code-error text, while toString(-900, ctx) has no case and returns the default.
 * Codes are compared as plain ints, so a value from any source that matches a constant gets that
 * constant's message.
 */
package com.util;

import android.content.Context;

public class ErrorCode {
    public static final int ACTION_SUCCESS = 0;
    public static final int LOGIN_FAIL = -1;
    public static final int REGIST_FAIL = -2;
    public static final int CODE_FAILURE = -4;
    public static final int CODE_ERROR = -3;
    public static final int ACCOUNT_NOT_EXIST = -5;
    public static final int PASSWD_WRONG = -6;
    public static final int ASK_NOT_EXIST = -7;
    public static final int IS_NEW = -8;
    public static final int PRODUCT_NOT_EXIST = -9;
    public static final int PRODUCT_EXIT = -10;
    public static final int PRODUCT_NO_CHECK = -11;

    public static final int NET_ERROR = -900;
    public static final int IMAGE_UPLOAD_ERROR = -901;

    public static String toString(int code, Context context){
        String str = "";
        switch (code){
            case LOGIN_FAIL:
                str = "账号或密码错误";
                break;
            case REGIST_FAIL:
                str = "账号已被注册";
                break;
            case CODE_ERROR:
                str = "验证码错误";
                break;
            case CODE_FAILURE:
                str = "验证码已失效";
                break;
            case ACCOUNT_NOT_EXIST:
                str = "账号不存在";
                break;
            case PASSWD_WRONG:
                str = "旧密码不正确";
                break;
            case ACTION_SUCCESS:
                str = "操作成功";
                break;
            case ASK_NOT_EXIST:
                str = "询盘信息不存在";
                break;
            case IS_NEW:
                str = "已是最新版本";
                break;
            case PRODUCT_NOT_EXIST:
                str = "产品名称已存在";
                break;
            case PRODUCT_NO_CHECK:
                str = "您的企业资料还未审核通过";
                break;
            case PRODUCT_EXIT:
                str = "产品型号已存在";
                break;
            case IMAGE_UPLOAD_ERROR:
                str = "图片上传失败";
                break;
            default:
                str = "网络繁忙，请稍后再试！";
        }
        return str;
    }
}
