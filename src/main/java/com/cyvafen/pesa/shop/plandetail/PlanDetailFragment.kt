/*
 * Shows the detail screen for the bundle item cached in the services layer and lets the user go on
 * to pay. When the view is created, it sets flags on that shared cached item, fills in the title
 * and validity, and adds one tick-marked row for each description string. The pay button asks the
 * main activity's navigator to go to the pay-by route. Each time the screen resumes, it sets the
 * toolbar title from the same item and reports the screen name. The presenter and state handling
 * come from RxFragment.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class PlanDetailFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built once on first use, with results delivered on the Android main thread. This one
     * instance is what createPresenter hands back.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }


    /**
     * Rebuilds the saved view state from a JSON string with the shared Jackson parser. The
     * anonymous TypeReference keeps the full generic type at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})}


    /**
     * Ignores the saved state it is given and returns the same lazily built presenter every time.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {tiledPresenter}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.plan_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before super.onViewCreated, and requireView already works here because the
        // view has been inflated.
        updateUIData()
        requireView().findViewById<Button>(R.id.btn_payby_tigopesa).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_plan_Payby_TigoPesa), null) }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Writes to the shared cached item: it is marked as neither airtime nor buy-for-self, and its
     * selectedOfferId is copied from de_mfs_self. Any other screen that reads this item sees these
     * values.
     */
    private fun updateUIData() {
        val view = requireView().findViewById<Button>(R.id.btn_payby_tigopesa)
        view.visibility = View.VISIBLE
        fromServices {
            getcachedBuybundleitem.isairtime = false
            getcachedBuybundleitem.isBuyforself = false
        }
        fromServices { getcachedBuybundleitem.selectedOfferId = getcachedBuybundleitem.de_mfs_self }
        requireView().findViewById<TextView>(R.id.txt_product).text = fromServices { getcachedBuybundleitem.title }
        // A null detailDesc adds no rows, and the rows appear in list order.
        fromServices { getcachedBuybundleitem}.detailDesc?.forEach { addDynamicString(it) }
        // Without a validity value, the subheader keeps the text from the layout.
        if (fromServices { getcachedBuybundleitem.validity != null }) {
            requireView().findViewById<TextView>(R.id.txt_prod_subheader).text = fromServices { getcachedBuybundleitem.validity }
        }
        requireView().findViewById<Button>(R.id.btn_payby_tigopesa).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_plan_Payby_TigoPesa), null) }
        }
    }

    /**
     * Parses one description string as HTML and shows it in a horizontal row after a blue tick
     * image.
     */
    private fun addDynamicString(it: String) {
        val textView = TextView(context)
        textView.text = Html.fromHtml(it)
        textView.setTextColor(resources.getColor(R.color.dark_blue))
        textView.textSize = 16f
        val lP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var mark = LinearLayout.LayoutParams(50, 50)
        val l = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        l.setMargins(10, 10, 0, 10)
        lP.setMargins(10, 0, 5, 0)

        // The tick size depends on screen height in dp. At 600 dp the tick is 50x50 px with
        // margins 20,8,5,14. Any height below 580 dp, such as 500 or 300, gives 15x15 px with
        // margins 20,10,5,10.
        if (resources.configuration.screenHeightDp >= 580)
            mark.setMargins(20, 8, 5, 14)
        else if (resources.configuration.screenHeightDp >= 480) {
            mark = LinearLayout.LayoutParams(15, 15)
            mark.setMargins(20, 10, 5, 10)
        } else {
            mark = LinearLayout.LayoutParams(15, 15)
            mark.setMargins(20, 10, 5, 10)
        }
        val linearLayout = LinearLayout(context)
        var image = ImageView(context)
        image.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(image, mark)
        linearLayout.addView(textView, lP)

        // Each row is added below the earlier ones, with 10 px margins on the left, top and
        // bottom.
        requireView().findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(linearLayout, l)

    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // The toolbar shows the cached item's headerName and marks the money tab.
            setUpToolbar(ToolbarSetup(title = fromServices { getcachedBuybundleitem.headerName }, showTitle = true), Navigator.MONEY_TAB)

        }
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Package Detail") }
        // Formats the current time with the pattern below, using the default locale for the month
        // names.
        val calendar = Calendar.getInstance()
        val date = calendar.time
        val dateFormat = "dd-MMM-yyyy HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        val currentDate = simpleDateFormat.format(date)

    }
}
