/*
 * Holds app-wide constants: "/group/Name" path strings that name screens, Int codes for request,
 * order and advice states, and a password pattern. Nothing here keeps state, so changing a value
 * changes it at every use.
 */
package com.lormetra.userwork.constatnt

object Constant {


    /**
     * A plain val, not const, so it cannot be used where Kotlin needs a compile-time constant,
     * such as an annotation argument; REQUEST_EDIT_PHOTO and COMMON_IMAGEGALLERYACTIVITY below are
     * the same.
     */
    val REQUEST_CHOOSE_PICTURES = 1001

    const val SPLASH_SPLASHACTIVITY="/splash/SplashActivity"
    const val MIAN_MAINACTIVITY="/main/MainActivity"
    const val ADVICE_SELECTCASESACTIVITY="/advice/SelectCasesActivity"
    const val WEB_WEBACTIVITY="/web/WebActivity"
    const val WEB_WEBACTIVITY2="/web/WebActivity2"
    const val SPLASH_SPLASHACTIVITY2="/splash/SplashActivity2"
    const val ORDER_ORDERINFOACTIVITY="/order/OrderInfoActivity"
    const val ORDER_PRICEACTIVITY="/order/PriceActivity"
    /**
     * Order-state codes run from 1 to 4 and are all distinct, so comparing an Int against them
     * matches at most one state.
     */
    const val ORDER_MEET_WAIT=1
    const val ORDER_PRICE_END=2
    const val ORDER_CONNET_WAIT=3
    const val ORDER_CONNET_END=4

    const val WALLET_WALLETACTIVITY="/wallet/WalletActivity"
    const val WALLET_RECHARGEACTIVITY="/wallet/RechargeActivity"
    const val WALLET_WITHDRAWACTIVITY="/wallet/WithdrawActivity"
    const val ACCOUNT_ACCOUNTACTIVITY="/account/AccountActivity"
    const val ACCOUNT_CHANGEACTIVITY="/account/ChangeActivity"

    const val ORDER_ORDERPROCESSACTIVITY="/order/OrderProcessActivity"

    const val MINE_INFOACTIVITY="/mine/InfoActivity"

    const val APPLY_APPLYPAYACTIVITY="/apply/ApplyPayActivity"

    const val HOME_APPOINTMENTACTIVITY="/home/AppointmentActivity"

    const val SURE_EDITINFOACTIVITY="/sure/EditInfoActivity"
    const val CASES_ADDCASESACTIVITY="/cases/AddCasesActivity"
    /**
     * Same screen name as APPRIASE_MYAPPRAISEACTIVITY but in a different group, so the two paths
     * are distinct strings.
     */
    const val ORDER_APPRAISEACTIVITY="/order/MyAppraiseActivity"
    const val DETALS_DETAILSACTIVITY="/detals/DetailsActivity"
    const val APPRIASE_MYAPPRAISEACTIVITY="/appraise/MyAppraiseActivity"
    const val APPRIASE_MYAPPRAISEINFOACTIVITY="/appraise/MyAppraiseInfoActivity"
    const val FEED_FEEDACTIVITY="/feed/FeedActivity"
    const val COM_IMAGEGRALLERYACTIVITY="/com/ImageGralleryActivity"
    const val MINE_PERSIONACTIVITY="/mine/PersionActivity"
    const val MINE_INTRODUCEACTIVITY="/mine/IntroduceActivity"
    const val HOME_HISTORYACTIVITY="/home/HistoryActivity"
    const val HOME_ADVICEACTIVITY="/home/AdviceActivity"
    const val LOGIN_LOGINACTIVITY="/login/LoginActivity"
    const val LOGIN_SUREACTIVITY="/login/SureActivity"
    const val LOGIN_APPLYACTIVITY="/login/ApplyActivity"
    const val LOGIN_LOGONACTIVITY="/login/LogonActivity"
    const val LOGIN_AGREEMENTACTIVITY="/login/AgreementActivity"
    const val LOGIN_LOGONSELECTACTIVITY="/login/LogonSelectActivity"
    const val SEARCH_SEARCHACTIVITY="/search/SearchActivity"
    const val WX_APP_ID: String = "WX_APP_ID_PLACEHOLDER"
    const val MINE_SETTINGACTIVITY="/mine/SettingActivity"
    const val TEXT_TEXTACTIVITY="/text/TextActivity"
    /**
     * Advice codes start at 0, while the order codes start at 1.
     */
    const val ADVICE_TOP=0
    const val ADVICE_BIG=1
    const val ADVICE_SMALL=2
    /**
     * Accepts 6 to 14 ASCII letters and digits, and the two lookaheads reject a string made only
     * of digits or only of letters: "abc123" matches, while "123456", "abcdef" and "abc_12" do
     * not.
     */
    const val PASSREGEX="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$"
    const val PACKAGE_PASSWORD=5005
    val REQUEST_EDIT_PHOTO = 1003
    val COMMON_IMAGEGALLERYACTIVITY = "/common/ImageGalleryActivity"
    const val MINE_SHOPACTIVITY = "/mine/ShopActivity"
}
