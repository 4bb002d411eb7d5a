/*
 * Refreshes tokens of logged-in accounts through a LoginHelper whose listener ignores all results.
 * scheduleRenewal runs renewTokens once, after a delay, on a separate thread.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.SimpleAccount;
import com.tencent.qphone.base.util.LoginHelper;

import java.util.HashMap;
import java.util.Iterator;

public class TokenRenewer
{
  /**
   * Fourteen days in milliseconds.
   */
  static int renewalIntervalMs = 1209600000;

  static String renewalTimeAttr = "__renewal_time";

  static LoginHelper loginHelper = new LoginHelper(KernelCore.getInstance(), KernelCore.getService(), new EmptyLoginListener());

  public static void scheduleRenewal()
  {
    new RenewalDelayThread().start();
  }

  /**
   * An account with no recorded renewal time gets its token changed at once and now recorded.
   * Otherwise the token changes only when the record is over 14 days old; then a new time is
   * stored and the account saved. Example: recorded on day 0 and checked on day 15, it renews.
   * Errors are printed, and the time is recorded anyway.
   */
  static void renewTokens(int appId)
  {
    HashMap map = new HashMap();
    Iterator i = AccountCenter.getAccounts().iterator();
    while (i.hasNext()) {
      SimpleAccount account = (SimpleAccount)i.next();
      if (account.isLogined())
      {
        if (account.getAttribute(renewalTimeAttr) == null)
        try
        {
          loginHelper.changeTokenAfterLogin(account.getUin(), appId, map, 60000);
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (account.getAttribute(renewalTimeAttr) == null) {
          account.setAttribute(renewalTimeAttr, String.valueOf(System.currentTimeMillis()));
        }
        else
        {
          long lastRenewalTime = Long.parseLong(account.getAttribute(renewalTimeAttr));

          if (System.currentTimeMillis() - lastRenewalTime > renewalIntervalMs)
          try
          {
            loginHelper.changeTokenAfterLogin(account.getUin(), appId, map, 60000);
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (System.currentTimeMillis() - lastRenewalTime > renewalIntervalMs)
          {
            account.setAttribute(renewalTimeAttr, String.valueOf(System.currentTimeMillis()));
            AccountCenter.updateAccount(account);
          }
        }
      }
    }
  }
}
