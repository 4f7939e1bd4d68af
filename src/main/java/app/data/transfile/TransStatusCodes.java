/*
 * Integer codes for a file's translation state, converted to and from text by TransFileRepository.
 */
package app.data.transfile;

public interface TransStatusCodes {

    /**
     * 未转换
     */
    int STATUS_UNTRANSLATED = 0;
    /**
     * 转译中
     */
    int STATUS_TRANSLATING = 1;
    /**
     * 成功
     */
    int STATUS_SUCCESS = 2;
    /**
     * 失败
     */
    int STATUS_FAILED = 3;
}
