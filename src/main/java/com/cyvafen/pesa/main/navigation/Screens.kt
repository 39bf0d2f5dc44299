package com.cyvafen.pesa.main.navigation

import android.support.v4.app.Fragment
import com.cyvafen.pesa.AgentTigoShop.TigoAgentShop
import com.cyvafen.pesa.Luku.TigoSelfcareLukuFragment
import com.cyvafen.pesa.Morpho.initialization.AddMinorDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnBulkNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConfirmMsisdnNIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionFragment
import com.cyvafen.pesa.Morpho.initialization.CyvanorScanFragment
import com.cyvafen.pesa.Morpho.initialization.DiplomatFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckFragment
import com.cyvafen.pesa.Morpho.initialization.NIDACheckVerifyDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.NewEntityUpdateFragment
import com.cyvafen.pesa.Morpho.initialization.OnBoardNumberFragment
import com.cyvafen.pesa.Morpho.initialization.OnboardRegionFragment
import com.cyvafen.pesa.Morpho.initialization.OnboardTLContractFragment
import com.cyvafen.pesa.Morpho.initialization.ReRegFragment
import com.cyvafen.pesa.Morpho.initialization.ReRegNIDAVerificationFragment
import com.cyvafen.pesa.Morpho.initialization.ReRegVerifyOTPFragment
import com.cyvafen.pesa.Morpho.initialization.AddUserDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.OnboardContractFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.VerifyUserDetailsFragment
import com.cyvafen.pesa.ReferEarn.ReferEarnFragment
import com.cyvafen.pesa.SuscriberList.BulkConfirmMSISDNListFragment
import com.cyvafen.pesa.SuscriberList.ConfirmMSISDNListFragment
import com.cyvafen.pesa.SuscriberList.ListOfMSISDNFragment
import com.cyvafen.pesa.SuscriberList.ReportsFragment
import com.cyvafen.pesa.SuscriberList.StaffActivityFragment
import com.cyvafen.pesa.SuscriberList.SubscriberWOPFragment
import com.cyvafen.pesa.TigoIPO.FianancialFragment
import com.cyvafen.pesa.TigoIPO.TigoCCDAccountFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckAllicationFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckStatusFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckrefundFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOGetQuoteFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOInfoFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOKYCFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOPlaceOrderFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOQuoteInfoFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOsharecertificateFragment
import com.cyvafen.pesa.activitylog.ActivityLogFragment
import com.cyvafen.pesa.banktransfer.BankTransferFragment
import com.cyvafen.pesa.billpay.BillPayFragment
import com.cyvafen.pesa.billpay.BillPayGovermentManualPayment
import com.cyvafen.pesa.billpay.BillPayGovermentPayment
import com.cyvafen.pesa.codes.PayWithCodeFragment
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.settings.SettingsFragment
import com.cyvafen.pesa.shop.HBB.HBBBalanceFragment
import com.cyvafen.pesa.shop.ShopBalanceFragment
import com.cyvafen.pesa.shop.buybundle.PlanDetailWithContactFragment
import com.cyvafen.pesa.shop.buybundleCarousel.BuyBundleCarouselFragment
import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPOFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPORefundFragment
import com.cyvafen.pesa.shop.plandetail.PlanDetailFragment
import com.cyvafen.pesa.support.CustomerSupportFragment
import com.cyvafen.pesa.tigoapp.TigoAppCustomerSupportFragment
import com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate.ApproveInitiateFragment
import com.cyvafen.pesa.tigoapp.TransactionApprove.ReverseTransApproveFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate.ReverseInitiateFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransFragment
import com.cyvafen.pesa.tigoapp.activitylog.TigoAppActivityLogFragment
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransFragment
import com.cyvafen.pesa.tigoapp.eStatement.eStatementFragment
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchaseFragment
import com.cyvafen.pesa.tigoapp.information.informationAboutAppFragment
import com.cyvafen.pesa.tigoapp.information.informationFragment
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinformationFragment
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppAuthFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import com.cyvafen.pesa.transfers.cashout.CashOutFragment
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyFragment
import com.cyvafen.pesa.transfers.topup.HBBTopUpFragment
import com.cyvafen.pesa.transfers.topup.TopUpFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapQuestionsFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapEligibilityFragment
import com.cyvafen.pesa.Morpho.initialization.SIMUpgradeEligibilityFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.openChat
import com.cyvafen.pesa.openEmail
import com.cyvafen.pesa.openFacebookApp
import com.cyvafen.pesa.openInstagramApp
import com.cyvafen.pesa.openTigoPesaApp
import com.cyvafen.pesa.openTwitterApp
import com.cyvafen.pesa.openWeb

/**
 * The destination of each api name (an R.string.api_name_* id), one line a name:
 * `R.string.api_name_x to Destination({ XFragment() })`, or `Destination(action = { (it as MainActivity)… })`,
 * with `before = listOf(SomeFlagLambda)` where the flow needs flags. Each part adds its names as
 * their screens join the build.
 */
internal val SCREENS: Map<Int, Destination> = mapOf(
    R.string.api_name_agent_simswap to Destination({ SIMSwapFragment() }),
    R.string.api_name_agent_simswap_questions to Destination({ SIMSwapQuestionsFragment() }),
    R.string.api_name_agent_simswap_diplomat to Destination(SimSwapDiplomatFragmentScreen),
    R.string.api_name_send_money to Destination({ SendMoneyFragment() }),
    R.string.api_name_cash_out to Destination({ CashOutFragment() }),
    R.string.api_name_bill_payment to Destination({ BillPayFragment() }),
    R.string.api_name_bank_transfer to Destination({ BankTransferFragment() }),
    R.string.api_name_check_balance to Destination(action = { ShowCheckBalanceDialog(it as MainActivity) }),
    R.string.api_name_top_up to Destination({ TopUpFragment() }),
    R.string.api_name_top_up_hbb to Destination({ HBBTopUpFragment() }),
    R.string.api_name_hbb to Destination({ HBBBalanceFragment() }),
    R.string.api_name_my_offers to Destination(screen = { NewBuyBundleFragment() }, before = listOf(SetMyOfferTrue)),
    R.string.api_name_tigo_shop to Destination(screen = { NewBuyBundleFragment() }, before = listOf(SetMyOfferFalse)),
    R.string.api_name_shop_balance_page to Destination({ ShopBalanceFragment() }),
    R.string.api_name_shop_hbb_buy_bundle_carousel to Destination({ BuyBundleCarouselFragment() }),
    R.string.api_name_plan_details to Destination({ PlanDetailFragment() }),
    R.string.api_name_plan_details_with_contact to Destination({ PlanDetailWithContactFragment() }),
    R.string.api_name_plan_Payby_TigoPesa to Destination({ PaybyTigoPesaFragment() }),
    R.string.api_name_more to Destination({ MoreFragmentScreen() }),
    R.string.api_name_tigo_agent_shop to Destination(screen = { TigoAgentShop() }, before = listOf(CalledFromTigoFalse)),
    R.string.api_name_tigo_shop_sell_airtime to Destination(screen = { TopUpFragment() }, before = listOf(SaveTopUpTigoShopTrue, SaveBuyBundleTigoShopFalse)),
    R.string.api_name_tigo_shop_sell_tigo_packages to Destination(screen = { NewBuyBundleFragment() }, before = listOf(SaveBuyBundleTigoShopTrue, SaveTopUpTigoShopFalse)),
    R.string.api_name_tigo_shop_bill_pay to Destination({ BillPayFragment() }),
    R.string.api_name_tigo_shop_transfer_to_bank to Destination({ BankTransferFragment() }),
    R.string.api_name_tigo_shop_sell_tigo_packages_others to Destination(screen = { NewBuyBundleFragment() }, before = listOf(SaveBuyBundleTigoShopTrue, SaveTopUpTigoShopFalse)),
    R.string.api_name_tigo_shop_request_statement to Destination({ eStatementFragment() }),
    R.string.api_name_qr_payment to Destination(screen = { PayWithCodeFragment() }, action = { PayWithCodeAction(it as MainActivity) }, before = listOf(ClearGovtQrFlags)),
    R.string.api_name_govement_qr_code to Destination(screen = { BillPayGovermentPayment() }, before = listOf(SetGovtQrFlags)),
    R.string.api_name_govement_qr_code_manual to Destination(screen = { BillPayGovermentManualPayment() }, before = listOf(SetGovtQrFlags)),
    R.string.api_name_government_payment to Destination(action = { PayWithCodeAction(it as MainActivity) }, before = listOf(SetGovtQrFlags)),
    R.string.api_name_agent_register to Destination(screen = { ConnectionFragment() }, before = listOf(SetReRegisterationFalse, SetDiplomatFalse, SetVisitorRegistrationFalse, SetVisitorRERegistrationFalse)),
    R.string.api_name_nida_check to Destination({ NIDACheckFragment.newInstance() }),
    R.string.api_name_nida_check_verify to Destination({ NIDACheckVerifyDetailsFragment() }),
    R.string.api_name_agent_re_register to Destination(screen = { ConnectionFragment() }, before = listOf(SetReRegisterationTrue, SetVisitorRegistrationFalse, SetVisitorRERegistrationFalse, SetMinorRegisterationFalse)),
    R.string.api_name_rereg_fragment to Destination({ ReRegFragment() }),
    R.string.api_name_rereg_nida_verification to Destination({ ReRegNIDAVerificationFragment() }),
    R.string.api_name_fl_onboard to Destination({ OnBoardNumberFragment() }),
    R.string.api_name_registration_select_customer to Destination({ RegFragmentScreen() }),
    R.string.api_name_register_asim_home to Destination(screen = { AddSimDetailsFragmentScreen() }, before = listOf(SetRegisterASimTrue)),
    R.string.api_name_select_msisdn_asim to Destination({ AddSimDetailsFragmentScreen() }),
    R.string.api_name_agent_sim_details to Destination({ AddSimDetailsFragmentScreen() }),
    R.string.api_name_agent_register_minor_select_sim to Destination({ AddSimDetailsFragmentScreen() }),
    R.string.api_name_diplomat_registration_sim_details to Destination(screen = { AddSimDetailsFragmentScreen() }, before = listOf(SetDiplomatTrue)),
    R.string.api_name_register_nida_verify_asim to Destination({ RegNidaVerificationFragmentScreen() }),
    R.string.api_name_agent_minor_tile to Destination(screen = { AddMinorDetailsFragment() }, before = listOf(SetMinorRegisterationTrue)),
    R.string.api_name_agent_minor_details to Destination(screen = { AddMinorDetailsFragment() }, before = listOf(SetMinorRegisterationTrue)),
    R.string.api_name_agent_verify_user_details to Destination({ VerifyUserDetailsFragment() }),
    R.string.api_name_police to Destination({ SIMSwapDetailsFragment() }),
    R.string.api_name_full_scanner to Destination({ CyvanorScanFragment() }),
    R.string.api_name_diplomat_home to Destination({ DiplomatFragment() }),
    R.string.api_name_diplomat_registration to Destination(screen = { AddDiplomatCustomerDetailsFragmentScreen() }, before = listOf(SetDiplomatTrue, SetDiplomatRegistrationEvent)),
    R.string.api_name_diplomat_re_registration to Destination(screen = { AddDiplomatCustomerDetailsFragmentScreen() }, before = listOf(SetDiplomatReRegistrationEvent)),
    R.string.api_name_agent_entity_onboarding to Destination({ NewEntityOnboardingFragmentScreen() }),
    R.string.api_name_agent_register_corporate to Destination({ AddEntityDetailsFragmentScreen() }),
    R.string.api_name_merchant_details to Destination({ addEntityDetailsScreen() }),
    R.string.api_name_entity_update to Destination({ NewEntityUpdateFragment() }),
    R.string.api_name_bulk_upload to Destination({ BulkUploadFragmentScreen() }),
    R.string.api_name_new_merchant to Destination({ newMerchantScreen() }),
    R.string.api_name_merchant_tile to Destination(action = { MerchantOnboardingAction(it as MainActivity) }),
    R.string.api_name_agent_onboard_region to Destination({ OnboardRegionFragment() }),
    R.string.api_name_agent_onboard_tl_sign to Destination({ OnboardTLContractFragment() }),
    R.string.api_name_search_msisdn to Destination(action = { SearchForMsisdnAction(it as MainActivity) }),
    R.string.api_name_search_confirm_msisdn to Destination(action = { (it as MainActivity).ShowSearchForConfirmMSISDN() }),
    R.string.api_name_msisdn_list to Destination({ ListOfMSISDNFragment() }),
    R.string.api_name_agent_subscriber_list to Destination({ SubscriberWOPFragment() }),
    R.string.api_name_staff_activity to Destination({ StaffActivityFragment() }),
    R.string.api_name_agent_reports to Destination({ ReportsFragment() }),
    R.string.api_name_confirm_msisdn_list to Destination({ ConfirmMSISDNListFragment() }),
    R.string.api_name_confirm_msisdn_nida_check to Destination({ ConfirmMsisdnNIDACheckFragment() }),
    R.string.api_name_confirm_msisdn_bulk to Destination({ ConfirmMsisdnBulkFragment() }),
    R.string.api_name_bulk_confirm_msisdn_list to Destination({ BulkConfirmMSISDNListFragment() }),
    R.string.api_name_confirm_msisdn_bulk_nida_check to Destination({ ConfirmMsisdnBulkNIDACheckFragment() }),
    R.string.api_name_settings to Destination({ SettingsFragment() }),
    R.string.api_name_contact to Destination({ CustomerSupportFragment() }),
    R.string.api_name_estatement to Destination({ eStatementFragment() }),
    R.string.api_name_checkregistration to Destination(action = { ShowCheckRegistrationDialog(it as MainActivity) }),
    R.string.api_name_checksubscriber to Destination(action = { ShowCheckSubscriberDialog(it as MainActivity) }),
    R.string.api_name_internet_settings to Destination(action = { (it as MainActivity).ShowInterNetSettings(0) }),
    R.string.api_name_mobile_app to Destination(action = { GoToTigoMobileItem(it as MainActivity) }, before = listOf(SetTigoMobileOnly)),
    R.string.api_name_tigoPesaItem to Destination(action = { GoToTigoMobileItem(it as MainActivity) }, before = listOf(SetTigoPesaOnly)),
    R.string.api_name_tigodevice to Destination(action = { GoToTigoMobileItem(it as MainActivity) }, before = listOf(SetTigoDeviceOnly)),
    R.string.api_name_tigoMobileItem to Destination({ PersonalinformationFragment() }),
    R.string.api_name_personalinformationitem to Destination({ PersonalinformationFragment() }),
    R.string.api_name_tigoapp_customer_support to Destination({ TigoAppCustomerSupportFragment() }),
    R.string.api_name_tigo_information to Destination({ informationFragment() }),
    R.string.api_name_tigo_about_the_app to Destination({ informationAboutAppFragment() }),
    R.string.api_name_activity_log to Destination({ ActivityLogFragment() }),
    R.string.api_name_myactivity_item to Destination({ TigoAppActivityLogFragment() }),
    R.string.api_name_lukutoken to Destination({ TigoSelfcareLukuFragment() }),
    R.string.api_name_refer_earn_fragment to Destination({ ReferEarnFragment() }),
    R.string.api_name_add_modify_email to Destination({ AddModifyEmailFragment() }),
    R.string.api_name_tigoapp_e_statement to Destination({ eStatementFragment() }),
    R.string.api_name_tigoapp_e_statement_details to Destination({ eStatementPurchaseFragment() }),
    R.string.api_name_tigoapp_e_statement_last_five_transactiondetails to Destination({ LastTransFragment() }),
    R.string.api_name_transactionreverse_item to Destination({ ReverseTransFragment() }),
    R.string.api_name_tigoapp_transaction_reverse_initiated to Destination({ ReverseInitiateFragment() }),
    R.string.api_name_tigoapp_transaction_reverse_approve to Destination({ ReverseTransApproveFragment() }),
    R.string.api_name_tigoapp_transaction_approve_initiated to Destination({ ApproveInitiateFragment() }),
    R.string.api_name_ipo_details to Destination({ TigoIPOFragment() }),
    R.string.api_name_ipo_info to Destination({ TigoIPOInfoFragment() }),
    R.string.api_name_kyc_details to Destination({ TigoIPOKYCFragment() }),
    R.string.api_name_financial_services to Destination({ FianancialFragment() }),
    R.string.api_name_ccd_details to Destination({ TigoCCDAccountFragment() }),
    R.string.api_name_get_quote to Destination({ TigoIPOGetQuoteFragment() }),
    R.string.api_name_ipo_quote to Destination({ TigoIPOQuoteInfoFragment() }),
    R.string.api_name_ipo_place_order to Destination({ TigoIPOPlaceOrderFragment() }),
    R.string.api_name_ipo_confirm_order to Destination({ PaybyTigoPesaIPOFragment() }),
    R.string.api_name_ipo_order_status to Destination({ TigoIPOCheckStatusFragment() }),
    R.string.api_name_get_allocation to Destination({ TigoIPOCheckAllicationFragment() }),
    R.string.api_name_get_refund to Destination({ TigoIPOCheckrefundFragment() }),
    R.string.api_name_confirm_refund to Destination({ PaybyTigoPesaIPORefundFragment() }),
    R.string.api_name_share_allocation to Destination({ TigoIPOsharecertificateFragment() }),
    R.string.api_name_tigoapp_transaction_reverse to Destination({ ReverseTransFragment() }),
    R.string.api_name_web to Destination(payloadAction = { activity, url -> activity.openWeb(url as String?) }),
    R.string.api_name_tigoapp_chat to Destination(action = { it.openChat() }),
    R.string.api_name_tigoapp_email to Destination(action = { it.openEmail() }),
    R.string.api_name_tigoapp_facebook to Destination(action = { it.openFacebookApp() }),
    R.string.api_name_tigoapp_twitter to Destination(action = { it.openTwitterApp() }),
    R.string.api_name_tigoapp_instagram to Destination(action = { it.openInstagramApp() }),
    R.string.api_name_pesa_mobile_app to Destination(action = { it.openTigoPesaApp() }),
    R.string.api_name_agent_simswap_eligibility to Destination(screen = { SIMSwapEligibilityFragment() }, before = listOf(SetSimUpgradeFalse)),
    R.string.api_name_agent_sim_upgrade to Destination(screen = { SIMUpgradeEligibilityFragment() }, before = listOf(SetSimUpgradeTrue)),
    R.string.api_name_agent_visitor_register to Destination(screen = { ConnectionFragment() }, before = listOf(SetVisitorRegistrationTrue, SetVisitorRERegistrationFalse, SetReRegisterationFalse, SetMinorRegisterationFalse)),
    R.string.api_name_agent_visitor_re_register to Destination(screen = { ConnectionFragment() }, before = listOf(SetVisitorRERegistrationTrue, SetVisitorRegistrationFalse, SetReRegisterationTrue)),
    R.string.api_name_rereg_verify_otp to Destination({ ReRegVerifyOTPFragment() }),
    R.string.api_name_agent_user_details to Destination({ AddUserDetailsFragment() }),
    R.string.api_name_agent_onboard_contract to Destination({ OnboardContractFragment() })
)

/**
 * The root screen of each tab (StackNavigator.MONEY_TAB, AUTH_ID, SELFCARE_TAB), one line a tab.
 */
internal val TAB_ROOTS: Map<Int, () -> Fragment> = mapOf(
    StackNavigator.MONEY_TAB to { MoneyFragment() },
    StackNavigator.AUTH_ID to { TigoAppAuthFragment() },
    StackNavigator.SELFCARE_TAB to { TigoAppSelfCareFragment() }
)
