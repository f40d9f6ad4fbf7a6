/*
 * Callback contract between a dialog and its host. The getters hand over terminal rows, cashier
 * and pay-type lists, the current pay, mode and query-amount ids, and a cloud account index.
 * onConfirm receives the chosen beans, ids, time range and isApp flag, and onCancel receives the
 * mode id and query amount.
 */
package com.hz.hkrt.oem.oem.listener;

import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;
import com.hz.hkrt.oem.oem.bean.TerminalBean;

import java.util.List;

public interface CoinAndWalletDialogDelegate {
    List<TerminalBean.RowsBean> getTerminal();
    List<DictionaryTerminalBean> getPayCashier();

    List<DictionaryTerminalBean> getPayType();
    String getPayid();
    String getmodeId();
    String getqueryAmountId();

    int getCloudAccountIndex();

    void onConfirm(DictionaryTerminalBean payBean,
                   TerminalBean.RowsBean terminalBean,
                   String payId,
                   String modeId,
                   String terminalId,
                   String cashierId,
                   String queryAmount,
                   String startTime,
                   String endTime,
                   Boolean isApp
    );
    void onCancel(String modeId, String queryAmount);
}
