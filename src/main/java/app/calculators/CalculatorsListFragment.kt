/*
 * Shows the supported calculator types as coloured, titled rows and hands the tapped type to a
 * view model shared with the host activity. The view is inflated in onCreateView and then bound
 * through viewBinding, so binding is used only from onViewCreated on. When the view is created, a
 * pending review flag in the view model triggers an in-app review attempt.
 */
package app.calculators

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.adapter.TitleProvider
import app.calc.CalculatorType
import app.config.LogConfig
import app.inappreview.InAppReviewer
import com.valvanix.android.lib.kore.logging.LifecycleLogger
import com.valvanix.android.lib.kore.util.viewBinding
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.databinding.FragmentCalcsListBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Suppress("SetTextI18n")
class CalculatorsListFragment : Fragment(),
    AdapterView.OnItemClickListener, TitleProvider {
    /**
     * Scoped to the host activity, so a type chosen here is seen by other fragments of that
     * activity using the same view model.
     */
    private val viewModel by sharedViewModel<CalculatorViewModel>()
    private val reviewHelper by inject<InAppReviewer>()

    private val binding by viewBinding(FragmentCalcsListBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lifecycle logging is attached only when logging is enabled in the config.
        if (LogConfig.enabled) {
            LifecycleLogger(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_calcs_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.listCalculations.run {
            adapter = CalculatorAdapter(
                requireContext(), R.layout.list_item_calculation,
                CalculatorType.supportedTypes
            )
            onItemClickListener = this@CalculatorsListFragment
        }

        // Checked on every view creation, so returning to this list can try the review again while
        // the flag stays set.
        if (viewModel.reviewPending) {
            reviewHelper.tryShowInAppReview(requireActivity())
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Taps are ignored unless the host is MainActivity; the safe cast also skips any row that
        // is not a CalculatorType.
        if (activity is MainActivity) {
            (binding.listCalculations.adapter?.getItem(position) as? CalculatorType)?.let {
                viewModel.updateCalculatorType(it)
            }
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.calculators_list)
    }

    inner class CalculatorAdapter(context: Context, resource: Int, data: Array<CalculatorType>) :
        ArrayAdapter<CalculatorType>(context, resource, data) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are inflated with a null parent, so layout parameters of the row's root are not
            // applied from the list.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.list_item_calculation, null)

            getItem(position)?.let { calculatorType ->
                (view.findViewById<View>(R.id.listItemCalculationText) as TextView).text =
                    getString(calculatorType.titleRes)
                view.findViewById<View>(R.id.listItemCalculationColor)
                    .setBackgroundColor(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            context.resources.getColor(calculatorType.colorRes, null)
                        } else {
                            @Suppress("DEPRECATION")
                            context.resources.getColor(calculatorType.colorRes)
                        }
                    )
            }

            return view
        }
    }
}
