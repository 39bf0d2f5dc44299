/*
 * Shows the server-supplied SIM swap questions, checks the answers, and runs an eligibility check
 * that can lead on to the SIM swap request itself. onResume builds one view per question from
 * AddQuestionsEligibilityData, and addEachQuestion appends each question's mandatory flag, type
 * and name to three parallel lists in the same order as the views. The confirm button walks the
 * views in that order to fill FinalAnswersList and SkippedIndexList, then callSimSwapEligibility
 * sends them. handleSimSwapEligibility stores results in services state and either navigates on,
 * shows an error, or sets success to 2 so that closing the dialog calls verifyNida. Each
 * asynchronous callback first checks that the fragment still has a context and a view.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.IOException
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.HttpException

/**
 * Shared state such as scanned numbers, the stored eligibility response and the NIN is read and
 * written through fromServices, and navigation goes through fromMainActivity.
 */
class SIMSwapQuestionsFragment : MorphoKotlinFragment() {
    private val tiledPresenter : PlanPresenter by lazy { PlanPresenter() }
    //Array lists of question data and answers
    var AnswerMendetoryList: ArrayList<Boolean>  = ArrayList<Boolean>()
    var AnswerTypeList: ArrayList<String>  = ArrayList<String>()
    var QuestionsList: ArrayList<String>  = ArrayList<String>()
    /**
     * Holds answers for answered questions only, in question order. An optional question left
     * blank adds nothing here, and its index goes to SkippedIndexList instead. With three
     * questions and index 1 skipped, this holds the answers for 0 and 2, and SkippedIndexList
     * holds [1].
     */
    var FinalAnswersList: ArrayList<String>  = ArrayList<String>()
    var SkippedIndexList: ArrayList<Int>  = ArrayList<Int>()
    /**
     * 1 is the normal state and is reset on each confirm. handleSimSwapEligibility sets it to 2
     * when the customer is not eligible or not approved, and then the dialog button calls
     * verifyNida before dismissing.
     */
    var success = 1
    /**
     * The numeric app version, shown as the AV part of error dialogs. It stays empty when
     * retrieval returns null, and an empty value suppresses the whole AV/MC suffix.
     */
    var appversion : String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.agent_sim_swap_questions, container, false)
    }

    /**
     * Wires the cancel button to the activity's back action and the confirm button to validation
     * followed by the eligibility call. The questions themselves are added later, in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appversion = com.cyvafen.pesa.retrievePureNumericVersion(Tag(Layer.INTERACTOR,this),"1.5.96")?: ""
        view!!.findViewById<Button>(R.id.cancle_ss_question).setOnClickListener {
            fromMainActivity { onBackPressed() }
        }


        //Call On Confirm
        view.findViewById<Button>(R.id.ss_confirm_question).setOnClickListener {
            //Start from an empty answer list on every confirm
            FinalAnswersList.clear()
            SkippedIndexList.clear()
            // Resetting success to 1 means a not-eligible result from an earlier attempt no longer
            // makes the dialog button start verifyNida.
            success = 1
            //First validate if all the fields are assigned!
            var allAssigned : Boolean = true
            // Walks the question views by position and reads the type, mandatory flag and name at
            // the same index in the parallel lists. The first failure sets allAssigned to false
            // and stops the loop. The answer lists are left partly filled, but nothing is sent in
            // that case.
            for (i in 0..(view.findViewById<LinearLayout>(R.id.ss_question_holder).childCount -1)){

                if (AnswerTypeList.get(i).equals("MCQ",true)) {
                    val eachQuestion  = view.findViewById<LinearLayout>(R.id.ss_question_holder).getChildAt(i)
                    val isMandetory  = AnswerMendetoryList.get(i)

                    // A mandatory MCQ with no checked button (checkedRadioButtonId of -1) fails
                    // the whole confirm.
                    if (isMandetory){
                        //Validate if the radio button is selected
                        if (eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId == -1) {
                            allAssigned = false
                            break
                        } else {
                            //Record the value behind the selected radio button
                            // get selected radio button from radioGroup
                            val selectedId = eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId

                            // find the radiobutton by returned id
                            val radioButton = eachQuestion.findViewById<RadioButton>(selectedId)


                            // The checked button's position among the RadioGroup's children picks
                            // which hidden value TextView is read. The submitted answer is
                            // therefore the option's value set by addEachQuestion, not its visible
                            // label. A position outside 0 to 4 adds nothing.
                            when(eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).indexOfChild(eachQuestion.findViewById(eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId))){
                                0-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_one).text.toString())
                                1-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_two).text.toString())
                                2-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_three).text.toString())
                                3-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_four).text.toString())
                                4-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_five).text.toString())
                                else -> {                                        }
                            }
                        }
                    } else {
                         //Not Mandetory

                        //Validate if the radio button is selected
                        if (eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId == -1) {
                            // An optional MCQ with nothing selected is recorded as skipped, so
                            // callSimSwapEligibility can drop its question name when pairing names
                            // with answers.
                            SkippedIndexList.add(i)
                        } else {
                            //Record the value behind the selected radio button
                            // get selected radio button from radioGroup
                            val selectedId = eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId

                            // find the radiobutton by returned id
                            val radioButton = eachQuestion.findViewById<RadioButton>(selectedId)
                            // Uses the same position-to-value mapping as the mandatory branch
                            // above.
                            when(eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).indexOfChild(eachQuestion.findViewById(eachQuestion.findViewById<RadioGroup>(R.id.answer_radio_group).checkedRadioButtonId))){
                                0-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_one).text.toString())
                                1-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_two).text.toString())
                                2-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_three).text.toString())
                                3-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_four).text.toString())
                                4-> FinalAnswersList.add(eachQuestion.findViewById<TextView>(R.id.value_txt_ans_five).text.toString())
                                else -> {                                        }
                            }
                        }
                    }
                } else {
                    val eachQuestion = view.findViewById<LinearLayout>(R.id.ss_question_holder).getChildAt(i)
                    val isMandetory  = AnswerMendetoryList.get(i)

                    if (isMandetory){
                        // Emptiness is judged on the trimmed text, so a field holding only spaces
                        // counts as blank. The untrimmed text is what gets stored below.
                        if (eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString().trim().length == 0){
                            allAssigned = false
                            break;
                        } else{

                            // QuestionsList holds the group names from addQuestions, so this
                            // matches the question whose name is AIRTIME, ignoring case, not its
                            // displayed wording.
                            if (QuestionsList.get(i).equals("AIRTIME",true)){

                                //Validate airtime amount
                                if (eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString().trim().toInt() > 5000000) {

                                    // addEachQuestion caps this field at 7 characters, so values
                                    // up to 9999999 can be typed. Anything above 5000000, for
                                    // example 6000000, fails the whole confirm.
                                    allAssigned = false;
                                    break
                                } else {
                                    FinalAnswersList.add(eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString())
                                }

                            }else{
                                FinalAnswersList.add(eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString())
                            }

                        }
                    } else {
                        //Not Mandetory
                        if (eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString().trim().length == 0) {
                            // An optional text question that is blank after trimming is skipped
                            // rather than sent as an empty string.
                            SkippedIndexList.add(i)
                        } else {
                            FinalAnswersList.add(eachQuestion.findViewById<EditText>(R.id.ss_answer_text).text.toString())
                        }
                    }
                }
            }

            // Only a fully valid set of answers starts the network call. Otherwise the error
            // dialog shows appversion with the literal App as its MC code.
            if (allAssigned) {
                //Call eligibility Here!

                callSimSwapEligibility()
            } else {
                ShowErroDialog(requireContext().getString(R.string.enter_valid_details),appversion,"App")
            }
        }
    }

    /**
     * Rebuilds the question views from the eligibility question data held in services. Each
     * top-level parameter that has a datalist names a group, and each entry in that datalist
     * becomes one question. The entry's fields are read by name, ignoring case: QUESTION, TYPE,
     * IS_MANDATORY, OPTIONS and REGEX. The group's name becomes the question name, which later
     * serves as the answer key and for the AIRTIME checks.
     */
    fun addQuestions(){
        val resultData = fromServices(this, AddQuestionsEligibilityData)

        // Clearing the holder first keeps each onResume from stacking a second copy of the
        // question views.
        view!!.findViewById<LinearLayout>(R.id.ss_question_holder).removeAllViews()
        for (each in resultData.parameters!!){
            val questionName = each.name
            val questionData = each.datalist
            if (questionData != null) {
                // These holders are declared outside the per-entry loop. A key missing from a
                // later entry therefore keeps the value read from the previous entry of the same
                // group.
                var eachQuestion = ""
                var eachQuestionType = ""
                var eachIsMendetory = false
                var eachQuestionOptions : List<com.cyvafen.pesa.domain.api.responses.EligibilityData> = emptyList()
                var eachregex  = ""
                for (data in questionData){
                    for (each in data.parameters!!){
                        val name = each.name
                        val value = each.value
                        if (name.equals("QUESTION", true)){
                            eachQuestion = value!!
                        }else if (name.equals("TYPE", true)){
                            eachQuestionType = value!!
                        } else if (name.equals("IS_MANDATORY", true)){
                            // Only TRUE, in any case, makes the question mandatory; any other
                            // value, including null, leaves it optional.
                            eachIsMendetory = value.equals("TRUE", true)
                        } else if (name.equals("OPTIONS", true)){
                            eachQuestionOptions = each.datalist!!
                        } else if (name.equals("REGEX", true)){
                            eachregex = value!!
                        }
                    }

                    // One view is added per datalist entry, and every entry in the group shares
                    // the group's name as its question name.
                    addEachQuestion(eachQuestion,eachQuestionType,eachIsMendetory,eachQuestionOptions,eachregex,questionName!!)
                }
            }


        }
    }

    /**
     * Appends the question's mandatory flag, type and group name to the parallel lists, then adds
     * exactly one view to the holder, which keeps list index and child index in step. An MCQ gets
     * radio options. Any other type gets a text field whose keyboard is chosen from the regex.
     */
    private fun addEachQuestion(eachQuestion:String, eachQuestionType:String, eachIsMendetory:Boolean, eachQuestionOptions:List<com.cyvafen.pesa.domain.api.responses.EligibilityData>, eachregex:String, questioname :String){
        Log.d("TAG","TAG QUESTION> "+eachQuestion)
        Log.d("TAG","TAG TYPE> $eachQuestionType")
        Log.d("TAG","TAG IS_MANDATORY> $eachIsMendetory")

        AnswerMendetoryList.add(eachIsMendetory)
        AnswerTypeList.add(eachQuestionType)
        QuestionsList.add(questioname)

        var child : View

        // The type is compared ignoring case, and every type that is not MCQ is treated as free
        // text.
        if (eachQuestionType.equals("MCQ",true)) {
            child = LayoutInflater.from(requireContext()).inflate(R.layout.agent_sim_swap_question_mcq, null)
            child.findViewById<TextView>(R.id.ss_question_mcq).text = eachQuestion

            for (each in eachQuestionOptions){
                // Each parameter of an option entry fills the next of five slots: the radio button
                // is made visible and shows the name, and the matching hidden TextView holds the
                // value read back on confirm. The counter restarts for every option entry, and
                // parameters past the fifth are ignored.
                var counter : Int = 0;
                for (each in each.parameters!!){
                    val name = each.name
                    val value = each.value
                    counter++
                    if (counter == 1){
                        child.findViewById<RadioButton>(R.id.rb_ss_one).visibility = View.VISIBLE
                        child.findViewById<RadioButton>(R.id.rb_ss_one).text = name
                        child.findViewById<TextView>(R.id.value_txt_ans_one).text = value
                    } else if (counter == 2){
                        child.findViewById<RadioButton>(R.id.rb_ss_two).visibility = View.VISIBLE
                        child.findViewById<RadioButton>(R.id.rb_ss_two).text = name
                        child.findViewById<TextView>(R.id.value_txt_ans_two).text = value
                    } else if (counter == 3){
                        child.findViewById<RadioButton>(R.id.rb_ss_three).visibility = View.VISIBLE
                        child.findViewById<RadioButton>(R.id.rb_ss_three).text = name
                        child.findViewById<TextView>(R.id.value_txt_ans_three).text = value
                    } else if (counter == 4){
                        child.findViewById<RadioButton>(R.id.rb_ss_four).visibility = View.VISIBLE
                        child.findViewById<RadioButton>(R.id.rb_ss_four).text = name
                        child.findViewById<TextView>(R.id.value_txt_ans_four).text = value
                    }else if (counter == 5){
                        child.findViewById<RadioButton>(R.id.rb_ss_five).visibility = View.VISIBLE
                        child.findViewById<RadioButton>(R.id.rb_ss_five).text = name
                        child.findViewById<TextView>(R.id.value_txt_ans_five).text = value
                    }
                }
            }
        } else {
            child = LayoutInflater.from(requireContext()).inflate(R.layout.agent_sim_swap_question_text, null)
            child.findViewById<TextView>(R.id.ss_question_text).text = eachQuestion

            //Identify if the answer is text or numbers
            val p: Pattern = Pattern.compile(eachregex)

            // The server regex is tried against sample lowercase letters and sample symbols. Only
            // if it finds a match in neither is the field switched to numeric input. A digits-only
            // pattern such as [0-9]+ matches neither and gets the number keyboard, while [a-z]+
            // matches the letters and keeps the default keyboard.
            val q1 = "abcdefghijklmnopqrstuvxyz"
            val m1: Matcher = p.matcher(q1)
            val b1: Boolean = m1.find()
            if (!p.matcher("!@#\$%^&*()").find() && !b1) {
                child.findViewById<EditText>(R.id.ss_answer_text).inputType = InputType.TYPE_CLASS_NUMBER
            }

            //Set Airtime Max
            if (questioname.equals("AIRTIME",true)){
                // Seven characters allow values up to 9999999; the confirm handler separately
                // rejects anything above 5000000.
                val editText: EditText = child.findViewById<EditText>(R.id.ss_answer_text) as EditText
                editText.setMaxLength(7)
            }
        }

        // The child's position in the holder is the index that the confirm handler uses with the
        // parallel lists.
        requireView().findViewById<LinearLayout>(R.id.ss_question_holder).addView(child)
    }

    /**
     * Runs on every return to the fragment: it calls SIMSwapSaveAppRequestType through services,
     * hides the keyboard and rebuilds the questions from the current services data.
     */
    override fun onResume() {
        super.onResume()
        fromServices(this, SIMSwapSaveAppRequestType)
        inMainActivity { hideKeyboard() }
        //Add Questions to the view
        addQuestions()
    }

    /**
     * Shows the same dialog as the three-argument overload, but with the message unchanged and no
     * AV/MC suffix.
     */
    private fun ShowErroDialog(message: String){
        //Get the Dialog View
        val mDialogView : View
        mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        //AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")

        // show() must run before the dialog's views can be looked up through
        // mAlertDialog.findViewById. The transparent window background leaves only the inflated
        // layout's own background visible.
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // Touching outside does not close this dialog. The button dismisses it and, when success
        // is 2, first starts verifyNida.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            if (success == 2) {
                verifyNida()
            }
            mAlertDialog.dismiss()
        }
    }



    /**
     * Sends the eligibility request. It carries the scanned customer number, the scanned ICCID,
     * the trimmed retailer number, a language id and every given answer keyed by its question
     * name. The result goes to handleSimSwapEligibility or handleSimSwapEligibilityError on the
     * main thread, and those handlers hide the loader shown here.
     */
    fun callSimSwapEligibility(){
        view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.VISIBLE
        // These calls come in pairs: SIMSwapSaveAgentRequestType before a request and
        // SIMSwapSaveAppRequestType when its result arrives.
        fromServices(this, SIMSwapSaveAgentRequestType)

        //Data Structure
        val myHash = HashMap<String, String>()

        //Retreiving all required Information
        val msisdn = fromServices { getScannedSIMBardcode }
        val iccid = fromServices { getScannedSIMNumberBardcode }
        val retailerMsisdn = fromServices { cachedRetailerMsisdn }
        val localeId = fromServices { currentLanguage }

        // Drops the first three characters of the cached retailer number before getTrimmedMSISDN;
        // a 12-character value leaves its last 9. The number needs at least three characters.
        val wantedPart = retailerMsisdn.substring(3, retailerMsisdn.length)

        var lanId = ""
        // Only a language code exactly equal to en gives 1; every other locale gives 2.
        lanId = if (localeId!!.getLanguage().equals("en")) {
            "1"
        } else {
            "2"
        }

        // The customer number and ICCID come from the scanned barcodes stored in services, while
        // the keys that follow carry fixed values on every request.
        myHash.put("CUSTOMER_MSISDN", msisdn)
        myHash.put("FREELANCER_MSISDN", com.cyvafen.pesa.getTrimmedMSISDN(wantedPart))
        myHash.put("ICCID", iccid)
        myHash.put("SIMSWAP_REASON", "LOST_STOLEN_DAMAGED")

        myHash.put("IS_PRE_QUESTION_REQUIRED", "FALSE")
        myHash.put("CHANNEL_ID", "4")
        myHash.put("LANGUAGE_ID", lanId)
        myHash.put("REQUEST_FOR", "BIO_SIM_SWAP_ELIGIBILITY")

        //Add Questions to the submission map
        val answeredQuestions = QuestionsList.filterIndexed { index, _ -> !SkippedIndexList.contains(index) }
        // answeredQuestions drops the skipped indexes so it lines up with FinalAnswersList. With
        // names [A, B, C] and index 1 skipped it is [A, C], and the two answers become map entries
        // A and C. Because names are map keys, two questions with the same name leave only the
        // later answer.
        var i = 0
        for (each in FinalAnswersList) {
            myHash.put(answeredQuestions[i], each)
            i++
        }

        // observeOn moves the result onto the main thread because both handlers touch views;
        // subscribe starts the request.
        val call = fromServices { fingerPrintInteractor }.SIMEligibilityCheckWithAnswers(myHash).observeOn(AndroidSchedulers.mainThread())

        //Only the keys are logged, the answers stay out of the log
        Log.e("Data Request", myHash.keys.toString())

        call.subscribe(Consumer { handleSimSwapEligibility(it) }, Consumer {  handleSimSwapEligibilityError(it) })

    }

    /**
     * Interprets the eligibility response. SC0000 with data stores the response and its parameters
     * in services, then either moves on or shows the not-eligible dialog. Any other status code
     * maps to a specific message, with the code shown as MC. A null response gets a generic
     * message.
     */
    private fun handleSimSwapEligibility(responseStatus: ResponseStatusSIMEligibility?) {


        //Retrace ourselves to know if we are attached to the activity
        if (context == null || view?.findViewById<View>(R.id.simswap_loading_q_and_a) == null) {
            // Results that arrive after the fragment lost its context or view are dropped here, so
            // the view lookups below run only while the fragment has them.
            return
        }

        //Hide Loader
        view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
        fromServices(this, SIMSwapSaveAppRequestType)


        if (responseStatus != null) {

            if (responseStatus.status!!.code.equals("SC0000", true)) {

                var isEligible = false
                var hasStock = false
                if (responseStatus.data != null) {
                    // Stored SIM swap data is reset before the new values are written. verifyNida
                    // later reads the simSwapEligibilityResponse, reason and NIN saved in this
                    // block.
                    fromServices { resetSimSwapData() }

                    fromServices { simSwapEligibilityResponse = responseStatus }
                    //Read the eligibility parameters
                    for (all in responseStatus.data!!.parameters!!) {
                        // IS_SIMSWAP_APPROVED is stored as-is, and only APPROVED sets hasStock.
                        // IS_ELIGIBLE_FOR_SIMSWAP sets isEligible only for TRUE. Names and values
                        // compare ignoring case, and a parameter absent from the list leaves its
                        // flag false.
                        if (all.name.equals("IS_SIMSWAP_APPROVED", true)) {

                            fromServices { is_simswap_required = all.value }

                            if (all.value.equals("APPROVED", true)) {
                                hasStock = true
                            }
                        } else if (all.name.equals("IS_ELIGIBLE_FOR_SIMSWAP", true)) {
                            if (all.value.equals("TRUE", true)) {
                                isEligible = true
                            }
                        }

                        //Check If the string has reason stored
                        if (all.name.equals("REASON", true)) {
                            // A null or empty REASON is stored as an empty string, which
                            // verifyNida then sends as a null reason.
                            if (all.value != null && all.value!!.length > 0) {
                                fromServices { l1SIMSSwapReason = all.value!! }
                            } else {
                                fromServices { l1SIMSSwapReason = "" }
                            }
                        }

                        if (all.name.equals("NIN", true)) {
                            // The NIN is kept for verifyNida and handleResultSIMSwap, which both
                            // strip a leading zero from longer values.
                            fromServices { simSwapNida = all.value!! }
                        }

                    }

                    //Check if the customer is eligible and approved to continue with the SIM swap
                    if (isEligible && hasStock) {
                        //Check if the online module is selected
                        if (fromServices { getisSimSwapNIDA }) {

                            // Both branches navigate with NavigateToSimSwapAgent; only the NIDA
                            // branch then also calls SIMSwapSaveAgentRequestType.
                            fromMainActivity { NavigateToSimSwapAgent(this) }

                            fromServices(this, SIMSwapSaveAgentRequestType)
                        } else { //Offline module
                            fromMainActivity { NavigateToSimSwapAgent(this) }

                        }
                    } else {
                        // Setting 2 arms the dialog button, so dismissing this not-eligible
                        // message calls verifyNida.
                        success = 2
                        ShowErroDialog(requireContext().getString(R.string.not_eligible_simswap),appversion,"En")
                    }
                } else {
                    // A success code without data shows the no-data message, with En as MC.
                    ShowErroDialog(resources.getString(R.string.no_data_for_number),appversion,"En")
                }
            } else {
                // Each listed failure code maps to its own message string, and the code itself is
                // passed as MC so it appears in the dialog suffix. For example, FL0009 shows
                // details_not_matched followed by [AV: version MC: FL0009]. Unlisted codes fall
                // back to the ENGRAFI message.
                if (responseStatus.status!!.code.equals("FL0000", true)) {
                    ShowErroDialog(resources.getString(R.string.internal_server_error),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL0002", true)) {
                    ShowErroDialog(resources.getString(R.string.no_data_for_number),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL0009", true)) {
                    ShowErroDialog(resources.getString(R.string.details_not_matched),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL0012", true)) {
                    ShowErroDialog(requireContext().getString(R.string.invalid_credential),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL1010", true)) {
                    ShowErroDialog(requireContext().getString(R.string.retailer_not_found),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8004", true)) {
                    ShowErroDialog(requireContext().getString(R.string.not_offair),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8003", true)) {
                    ShowErroDialog(requireContext().getString(R.string.not_onair),appversion,responseStatus.status!!.code!!)

                } else if (responseStatus.status!!.code.equals("FL8002", true)) {
                    ShowErroDialog(requireContext().getString(R.string.not_fully_reg),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8006", true)) {

                    ShowErroDialog(requireContext().getString(R.string.balance_exceeded),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8007", true)) {
                    ShowErroDialog(requireContext().getString(R.string.not_nida_verified_msisdn),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8008", true)) {
                    ShowErroDialog(requireContext().getString(R.string.msisnd_blacklisted),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8100", true)) {
                    ShowErroDialog(requireContext().getString(R.string.iccid_not_found),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8102", true)) {
                    ShowErroDialog(requireContext().getString(R.string.msisdn_not_hlr),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8200", true)) {
                    ShowErroDialog(requireContext().getString(R.string.fl_not_aothorised),appversion,responseStatus.status!!.code!!)
                } else if (responseStatus.status!!.code.equals("FL8010", true)) {
                    ShowErroDialog(requireContext().getString(R.string.sim_swap_max_reach),appversion,responseStatus.status!!.code!!)
                } else {
                    ShowErroDialog(com.cyvafen.pesa.errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,appversion,responseStatus.status!!.code!!)
                }
            }
        } else {
            // A null response shows the generic ENGRAFI message with En as MC.
            ShowErroDialog(com.cyvafen.pesa.errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,appversion,"En")
        }
    }

    /**
     * Turns a failed eligibility call into the generic ENGRAFI message after hiding the loader and
     * calling SIMSwapSaveAppRequestType. A result for a detached fragment is dropped. For non-HTTP
     * errors, nothing is shown once the activity is finishing.
     */
    private fun  handleSimSwapEligibilityError(t:Throwable ) {
        //Retrace ourselves to know if we are attached to the activity
        if (context == null || view?.findViewById<View>(R.id.simswap_loading_q_and_a) == null) {
            return
        }

        // Retrofit HTTP errors are not told apart by status code here; all of them get the same
        // message.
        if (t is HttpException) {
            try {
                fromServices(this, SIMSwapSaveAppRequestType)

                view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
                ShowErroDialog(com.cyvafen.pesa.errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,appversion,"En")
            } catch (e: IOException) {
                fromServices(this, SIMSwapSaveAppRequestType)

                view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (requireActivity().isFinishing) { return }
                fromServices(this, SIMSwapSaveAppRequestType)

                view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
                if (requireActivity().isFinishing) { return }
                ShowErroDialog(com.cyvafen.pesa.errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,appversion,"En")
            } else {
                fromServices(this, SIMSwapSaveAppRequestType)

                view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
                if (requireActivity().isFinishing) { return }
                ShowErroDialog(com.cyvafen.pesa.errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,appversion,"En")
            }
        }
    }

    //SIM Swap Verification

    private fun verifyNida() {
        //Retrace ourselves to know if we are attached to the activity
        if (context == null || view?.findViewById<View>(R.id.simswap_loading_q_and_a) == null) {
            return
        }

        //Set Loader
        view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.VISIBLE
        // Sends the SIM swap request itself; it is reached from the dialog button when success is
        // 2. It gathers the scanned ICCID, the NIN, the subscriber type from the stored
        // eligibility response, device SIM and location details, the stored reason and the
        // reference ID. The request goes to SIMSwap, and the result is routed to
        // handleResultSIMSwap or handleResultsSIMSwapError.
        fromServices(this, SIMSwapSaveAgentRequestType)

        val iccid = fromServices { getScannedSIMNumberBardcode }

        //Get the NIN
        val customerNida = fromServices { simSwapNida }
        var nidaConfirm = ""
        // A NIN longer than 9 characters that starts with 0 loses that zero, so 0123456789 becomes
        // 123456789. Shorter values, or ones not starting with 0, pass unchanged, and an empty NIN
        // leaves nidaConfirm empty.
        if (customerNida.length > 0) {

            val upTo1Characters = fromServices { simSwapNida }.substring(0, 1)
            if (fromServices { simSwapNida.length } > 9) {
                if (upTo1Characters.equals("0")) {
                    //Leading zero present
                    nidaConfirm = fromServices { simSwapNida }.substring(1, fromServices { simSwapNida.length })
                } else {
                    //No leading zero
                    nidaConfirm = fromServices { simSwapNida }
                }
            } else {
                //Fewer than 10 digits
                nidaConfirm = fromServices { simSwapNida }
            }
        }

        //SUBSCRIBER_TYPE
        var subsType = ""
        // Reads SUBSCRIBER_TYPE from the response saved by handleSimSwapEligibility. If several
        // appear the last one wins, and if none appear an empty string is sent.
        if (fromServices { simSwapEligibilityResponse?.data?.parameters } != null) {
            for (all in fromServices { simSwapEligibilityResponse!!.data!!.parameters } as List<com.cyvafen.pesa.domain.api.responses.EliginilityParameters>) {
                if (all.name.equals("SUBSCRIBER_TYPE", true)) {
                    subsType = all.value!!
                }
            }
        }

        val simData = arrayListOf<com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup>()
        var netInfo = ""
        // An SDK_INT greater than LOLLIPOP means API level 22 and up. On those versions the
        // device's SIM details and network info are read, and a failure reading network info
        // leaves netInfo empty, which skips the operator matching below. Older versions get one
        // entry with every field empty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            simData.addAll(com.cyvafen.pesa.retrieveSIMDetails(requireContext()))

            //Get Network Info
            try {
                netInfo = com.cyvafen.pesa.isNetworkAvailable(requireContext())
            } catch (e: Exception) {
            }
        } else {
            //Older Android versions
            val simData3 = com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup()
            simData3.ICCID = ""
            simData3.subscriberID = ""
            simData3.SIMOperator = ""
            simData3.networkOperator =  ""
            simData3.lineID =  ""
            simData3.IMEI =  ""
            simData.add(simData3)
        }

        var iMEIT: String? = ""
        var sIMOperatorT: String? = ""
        var networkOperatorT: String? = ""
        var subscriberIDT: String? = ""

        //Handling SIM Data from the other SIMs Found
        if (simData.size == 1) {
            if (simData[0].IMEI != null) {
                iMEIT = simData[0].IMEI
            }
            if (simData[0].SIMOperator != null) {
                sIMOperatorT = simData[0].SIMOperator
            }
            if (simData[0].networkOperator != null) {
                networkOperatorT = simData[0].networkOperator
            }
            if (simData[0].subscriberID != null) {
                subscriberIDT = simData[0].subscriberID
            }
        } else if (simData.size > 1) {
            //Comparing and Verify SIM
            if (simData[0].subscriberID!!.length > 0 &&
                simData[0].IMEI!!.length > 0
            ) {
                if (simData[0].IMEI != null) {
                    iMEIT = simData[0].IMEI
                }
                if (simData[0].SIMOperator != null) {
                    sIMOperatorT = simData[0].SIMOperator
                }
                if (simData[0].networkOperator != null) {
                    networkOperatorT = simData[0].networkOperator
                }
                if (simData[0].subscriberID != null) {
                    subscriberIDT = simData[0].subscriberID
                }
            } else {
                //Use the second SIM
                if (simData[1].IMEI != null) {
                    iMEIT = simData[1].IMEI
                }
                if (simData[1].SIMOperator != null) {
                    sIMOperatorT = simData[1].SIMOperator
                }
                if (simData[1].networkOperator != null) {
                    networkOperatorT = simData[1].networkOperator
                }
                if (simData[1].subscriberID != null) {
                    subscriberIDT = simData[1].subscriberID
                }
            }
        } else {
            //No SIM details
            iMEIT = ""
            sIMOperatorT = ""
            networkOperatorT = ""
            subscriberIDT = ""
        }

        //Prefer the SIM whose operator matches the active network
        try {
            // When network info is present, it overrides the choice above. Every SIM whose
            // operator name appears in netInfo, ignoring case, supplies its details, so the last
            // matching SIM wins. Operator names that countWords reports as longer than one word
            // match if any single word appears; for example, Example Mobile matches network info
            // containing mobile. Exceptions here are swallowed, leaving the earlier choice in
            // place.
            if (netInfo.length > 0) {
                if (simData.size > 0) {
                    for (eachSimDet in simData) {
                        if (eachSimDet.SIMOperator != null &&
                            com.cyvafen.pesa.countWords(eachSimDet.SIMOperator!!) > 1
                        ) {
                            val networkNames = eachSimDet.SIMOperator!!.split(" ")
                            for (all in networkNames) {
                                if (netInfo.contains(all, true)) {
                                    //This can be the sim we are running with, so take its details
                                    if (eachSimDet.IMEI != null) {
                                        iMEIT = eachSimDet.IMEI
                                    }
                                    if (eachSimDet.SIMOperator != null) {
                                        sIMOperatorT = eachSimDet.SIMOperator
                                    }
                                    if (eachSimDet.networkOperator != null) {
                                        networkOperatorT = eachSimDet.networkOperator
                                    }
                                    if (eachSimDet.subscriberID != null) {
                                        subscriberIDT = eachSimDet.subscriberID
                                    }
                                }
                            }
                        } else {
                            if (eachSimDet.SIMOperator != null) {
                                if (netInfo.contains(eachSimDet.SIMOperator!!, true)) {
                                    //This can be the sim we are running with, so take its details
                                    if (eachSimDet.IMEI != null) {
                                        iMEIT = eachSimDet.IMEI
                                    }
                                    if (eachSimDet.SIMOperator != null) {
                                        sIMOperatorT = eachSimDet.SIMOperator
                                    }
                                    if (eachSimDet.networkOperator != null) {
                                        networkOperatorT = eachSimDet.networkOperator
                                    }
                                    if (eachSimDet.subscriberID != null) {
                                        subscriberIDT = eachSimDet.subscriberID
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        Log.e("SIM Details", "IMSI: " + subscriberIDT + " IMEI: " + iMEIT + " SOP: " + sIMOperatorT + " NOP: " + networkOperatorT)

        val customerReason = fromServices { getL1SIMSSwapReason }
        var payCustomerReason: String? = customerReason
        // An empty stored reason is sent as null rather than as an empty string.
        if (customerReason.length < 1) {
            payCustomerReason = null
        }

        //Get the reference number
        val stringResult5 = fromServices { getTempID } as String?

        //Get the Wanted Part here
        val customerFreelancerHere = fromServices { cachedRetailerMsisdn }
        // Applies the same three-character drop as callSimSwapEligibility before trimming the
        // retailer number.
        val freelancerWantedPartHere = customerFreelancerHere.substring(3, customerFreelancerHere.length)

        // SIMSwapParamters takes its values by position, so this order must match its constructor.
        // The NIN passes through getTrimmedMSISDN just like the retailer number, and the
        // LOST_STOLEN_DAMAGED reason and channel value 4 repeat those sent in the eligibility
        // request.
        val paramters = com.cyvafen.pesa.domain.api.requests.SIMSwapParamters(com.cyvafen.pesa.getTrimmedMSISDN(
            nidaConfirm), com.cyvafen.pesa.getTrimmedMSISDN(freelancerWantedPartHere),
            iccid, "LOST_STOLEN_DAMAGED",
            null, "4", "1",
            stringResult5, null, subsType, "", null, null, null,
            null, null, fromServices { preferences.retrieveIPAddress() } as String?, fromServices { preferences.retrieveLongitude() } as String?,
            fromServices { preferences.retrieveLatitude() } as String?, iMEIT,
            fromServices { getL1SIMSSwapStatus } as String?, payCustomerReason, fromServices { getRepresentationType } as String?
        )

        Log.e("Paramters", paramters.toString())

        // The result is observed on the main thread because both handlers update views and
        // navigate.
        val call = fromServices { fingerPrintInteractor }.SIMSwap(paramters).observeOn(AndroidSchedulers.mainThread())

        call.subscribe(Consumer { handleResultSIMSwap(it) }, Consumer { handleResultsSIMSwapError(it) })

    }

    /**
     * Handles every successful SIM swap response the same way, without looking at its contents. It
     * hides the loader, recomputes the NIN with the leading-zero rule and passes it to
     * HandleResultSIMSwapSaveAppLog. It then fires an analytics event labelled SIMSwap Reject with
     * the trimmed retailer number and NIN, and returns to the root screen.
     */
    private fun handleResultSIMSwap(responseStatus: ResponseStatusSIMSwap?) {


        //Retrace ourselves to know if we are attached to the activity
        if (context == null || view?.findViewById<View>(R.id.simswap_loading_q_and_a) == null) {
            return
        }

        //Hide Loader
        view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
        fromServices(this, SIMSwapSaveAppRequestType)
        val resultRetailer = fromServices { cachedRetailerMsisdn }

        val retailerCaseup = resultRetailer
        // Drops the first three characters of the retailer number, as the other methods do.
        val retailerTestNew = retailerCaseup.substring(3, retailerCaseup.length)

        //Get the Nida here
        var nidaNumber15 = ""
        //Get the NIN
        val customerNida = fromServices { simSwapNida }
        // Uses the same rule as verifyNida: a NIN of more than 9 characters loses a leading 0.
        if (customerNida.length > 0) {

            val upTo1Characters = fromServices { simSwapNida }.substring(0, 1)
            if (fromServices { simSwapNida.length } > 9) {
                if (upTo1Characters.equals("0")) {
                    //Leading zero present
                    nidaNumber15 = fromServices { simSwapNida }.substring(1, fromServices { simSwapNida.length })
                } else {
                    //No leading zero
                    nidaNumber15 = fromServices { simSwapNida }
                }
            } else {
                //Fewer than 10 digits
                nidaNumber15 = fromServices { simSwapNida }
            }
        }

        inMainActivity { HandleResultSIMSwapSaveAppLog(nidaNumber15)(this) }

        // Build.SERIAL is passed as the device identifier in the analytics event.
        fromServices { gaConfig.logEventTrigger(
            "SIMSWap", Build.SERIAL, requireContext(), com.cyvafen.pesa.getTrimmedMSISDN(retailerTestNew),
            "SIMSwap", "SIMSwap Reject", com.cyvafen.pesa.getTrimmedMSISDN(nidaNumber15)
        ) }


        fromMainActivity { GoToRootLambda(this) }
    }

    /**
     * Any error from the SIM swap call hides the loader and returns to the root through
     * GoToRootOnSimSwapError; no dialog is shown.
     */
    private  fun handleResultsSIMSwapError(t:Throwable) {
        //Retrace ourselves to know if we are attached to the activity
        if (context == null || view?.findViewById<View>(R.id.simswap_loading_q_and_a) == null) {
            return
        }

        //Hide Loader
        view!!.findViewById<View>(R.id.simswap_loading_q_and_a).visibility = View.GONE
        fromServices(this, SIMSwapSaveAppRequestType)
        fromMainActivity { GoToRootOnSimSwapError()(this) }

    }

    /**
     * Shows the shared error dialog with the message followed by the app version and a code. The
     * suffix is added only when both are non-empty: message Error, av 196 and mc FL0009 give Error
     * [AV: 196 MC: FL0009], while an empty appversion shows the bare message. Callers pass App for
     * local validation failures, En for generic ones and the server status code otherwise.
     */
    private fun ShowErroDialog(message: String,av : String, mc : String){

        var errorMessage = message

        //Append Generic Codes
        if (av.length > 0 && mc.length > 0) {
            errorMessage += " [AV: $av MC: $mc]"
        }

        //Get the Dialog View
        val mDialogView : View
        mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        //AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")

        // show() must run before the dialog's views can be found through
        // mAlertDialog.findViewById.
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = errorMessage
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // This is the only control wired in the dialog. When success is 2 it starts verifyNida
        // before dismissing, so closing a not-eligible message sends the SIM swap request.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            if (success == 2) {
                verifyNida()
            }
            mAlertDialog.dismiss()
        }
    }
}
