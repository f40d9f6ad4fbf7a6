package com.hz.hkrt.oem.oem.listener;

import com.hz.hkrt.oem.oem.bean.DictionaryTerminalBean;
import com.hz.hkrt.oem.oem.bean.TerminalBean;

import java.util.List;

/**
 * Implementer supplies the lists and ids through the getters and receives the chosen values in
 * onConfirm, or the two texts in onCancel.
 */
public interface CoinAndWalletDialogDelegate {
    List<TerminalBean.RowsBean> getTerminal();
    List<DictionaryTerminalBean> getPayCashier();

    List<DictionaryTerminalBean> getPayType();
    String getPayid();
    String getmodeId();
    String getqueryAmountId();

    int getCloudAccountIndex();

    void onConfirm(DictionaryTerminalBean value,
                   TerminalBean.RowsBean IDText,
                   String CashierText,
                   String PayTypeText,
                   String Walletmode,
                   String Walletqueryamount,
                   String payId,
                   String modeId,
                   String queryAmountId,
                   Boolean updataChecd
    );
    void onCancel(String IDText, String CashierText);
}
