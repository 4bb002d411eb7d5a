/*
 * Passes raw answer strings to ResultChecker and compares its result code: 2 for an answer whose
 * result block carries sign_type and sign, and 0 for every other case tested.
 */
package com.tencent.mtt.plugin.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check of the secure-pay service's answer: a signed result, or a parse failure. */
@RunWith(RobolectricTestRunner.class)
public class ResultCheckerTest {

	@Test
	public void signedResultIsAccepted() {
		// The result block ends with sign_type and sign, the parts the failing case below lacks.
		String answer = "resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"42\""
				+ "&success=\"true\"&sign_type=\"RSA\"&sign=\"c2ln\"}";
		assertEquals(2, new ResultChecker(answer).checkResult());
	}

	@Test
	public void resultWithoutSignatureOrResultFieldFails() {
		// The three failing cases are a result with no sign, an answer with no result field at
		// all, and plain exception text; all give 0.
		assertEquals(0, new ResultChecker(
				"resultStatus={6001};memo={cancelled};result={partner=\"2088\"&sign_type=\"RSA\"}").checkResult());
		assertEquals(0, new ResultChecker("resultStatus={4000};memo={system busy}").checkResult());
		assertEquals(0, new ResultChecker("android.os.RemoteException").checkResult());
	}
}
