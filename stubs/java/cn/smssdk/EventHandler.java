// Stand-in for the SMS code service's callback type (no registry serves that library),
// written from the calls that RegisterActivity makes.
package cn.smssdk;

/**
 * Receives the outcome of SMSSDK.getVerificationCode / submitVerificationCode.
 */
public abstract class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   null on success; on error a Throwable whose message is JSON
     *               {"status":..,"detail":..}
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
