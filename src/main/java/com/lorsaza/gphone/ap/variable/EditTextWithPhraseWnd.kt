/*
 * An activity for editing one text value, with a live preview of that text after variable
 * substitution and a list of the available variables below it. It reads its setup from the intent
 * extras "tit", "max", "cd", "sl" and "txt", and finish hands the edited text and the "cd" value
 * back to the caller. Each text change cancels the previous preview coroutine and substitutes a
 * snapshot of the text on Dispatchers.Default. The phrase adapter is also built on
 * Dispatchers.Default and attached on the main thread once ready. The window registers with
 * WindowRefreshHelper when an ad is shown and unregisters in onDestroy.
 */
package com.lorsaza.gphone.ap.variable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.ap.R
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdActivityHost
import unnamed.AdContainer
import unnamed.HostActivity
import unnamed.LocationDetector
import unnamed.PhraseListAdapter
import unnamed.TemplateEngine
import unnamed.VariableSubstituter
import unnamed.ViewUtils
import unnamed.WindowRefreshHelper
import kotlin.math.max

class EditTextWithPhraseWnd : HostActivity(), AdActivityHost.InterstitialListener {
    /**
     * Taken from the "cd" extra and returned unchanged in finish; it stays null when the caller
     * did not supply it.
     */
    private var phraseCode: String? = null

    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must only be read on the main thread, and
     * only after setContentView has inflated the layout.
     */
    private val editTextLazy = lazy(LazyThreadSafetyMode.NONE) { requireView(R.id.edit_text) as EditText }
    fun getEditText(): EditText = editTextLazy.value

    private val previewViewLazy = lazy(LazyThreadSafetyMode.NONE) { requireView(R.id.txt_prw) as TextView }
    /**
     * Holds the most recent preview coroutine so the next edit can cancel it.
     */
    private var previewJob: Job? = null

    override fun CreateAdManager(): AdContainer? {
        return null
    }

    /**
     * Because this calls setResult with RESULT_OK, the RESULT_CANCELED set in onCreate is replaced
     * whenever the activity finishes through this method.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("txt", getEditText().text.toString())
        intent.putExtra("cd", phraseCode)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phrase_wnd)

        ShowTransparentNavigationBar(
            requireView(R.id.title_bar),
            requireView(R.id.phrase)
        )

        SetSupportActionBar(R.id.action_bar)

        val intent = getIntent()
        val title = intent.getStringExtra("tit")
        // Clamped to at least 1: a "max" of 0 or -5 becomes 1, and a missing extra gives 1024. The
        // same value drives both the counter and the length filter.
        val maxLength = max(1, intent.getIntExtra("max", 1024))
        phraseCode = intent.getStringExtra("cd")

        setTitle(title)
        // Stays the result only if the activity ends without passing through the overridden
        // finish.
        setResult(Activity.RESULT_CANCELED)

        (requireView(R.id.el) as TextInputLayout).let { v ->
            v.hint = title
            v.counterMaxLength = maxLength
        }

        getEditText().apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each edit starts its own coroutine and cancels the previous one, so only the
                // latest substitution sets the preview.
                override fun afterTextChanged(editable: Editable?) {
                    previewJob?.cancel()
                    previewJob = lifecycleScope.launch(Dispatchers.Main.immediate) {
                        // A copy of the current text is taken on the main thread and substituted
                        // in the background.
                        val snapshot = SpannableStringBuilder(getEditText().getText())
                        // The assignment runs back on the main thread. If a newer edit cancels
                        // this job during substitution, withContext throws on resuming and the
                        // stale text is never written.
                        previewViewLazy.value.text = withContext(Dispatchers.Default) {
                            VariableSubstituter.INSTANCE.substitute(snapshot)
                        }
                    }
                }
            })

            // Assigning the array replaces any filters already set on the field.
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
            isSingleLine = intent.getBooleanExtra("sl", true)
            // The initial text is only set on a fresh start, so the restored EditText state is not
            // overwritten when the activity is recreated.
            if (null == savedInstanceState) {
                setText(intent.getStringExtra("txt"))
            }
        }

        val phraseList = requireView(R.id.phrase) as RecyclerView
        phraseList.setHasFixedSize(true)
        val lm: LinearLayoutManager = blLinearLayoutManager(RecyclerView.VERTICAL)
        phraseList.layoutManager = lm
        PhraseListAdapter.DividerDecoration(this, lm.orientation).apply {
            skipTrailing = true
        }.let {
            phraseList.addItemDecoration(it)
        }

        // The adapter's init expands every keyword, so it is built off the main thread and
        // attached once construction finishes.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            phraseList.adapter = withContext(Dispatchers.Default) {
                PhraseSource(this@EditTextWithPhraseWnd, LocationDetector(this@EditTextWithPhraseWnd))
            }
        }
    }

    override fun getPagePath(): String {
        return "/EditTextWithPhrase"
    }

    override fun onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The refresh is scheduled only on the first resume, not on later returns to the window.
        if (1 == GetResumeFragmentsCalledCount()) {
            WindowRefreshHelper.scheduleRefresh(this)
        }
    }

    /**
     * Only a shown ad triggers registration; a false value does nothing here.
     */
    override fun setAdActive(isShown: Boolean) {
        if (isShown) {
            WindowRefreshHelper.getInstance().register(this)
        }
    }

    override fun onAdDismissed() {
    }

    class PhraseSource(context: Context, @JvmField val locationDetector: LocationDetector) :
        PhraseListAdapter<PhraseItemHolder>() {

        override fun getPhraseCount(): Int {
            return phrases.size
        }

        init {
            phraseSource = this
        }

        override fun bindPhrase(holder: PhraseItemHolder, position: Int) {
            // An out-of-range position leaves the holder's views unchanged.
            if (position >= 0 && position < phrases.size) {
                val name = wrapPhrase(position)
                val soundDisplayName = displayTexts[position]
                holder.phraseView.text = name
                holder.displayView.text = soundDisplayName
            }
        }

        override fun createPhraseHolder(parent: ViewGroup): PhraseItemHolder {
            return PhraseItemHolder(
                mInflater.inflate(
                    R.layout.phrase_itm,
                    parent,
                    false
                )
            )
        }

        private val mInflater = LayoutInflater.from(context)

        val phrases = ArrayList<String>()
        val displayTexts = ArrayList<CharSequence>()
        /**
         * Wraps the keyword in braces, so "name" gives "{name}" and the literal "{" entry gives
         * "{{". An index outside the list gives null.
         */
        fun wrapPhrase(i: Int): String? {
            return if (i >= 0 && i < phrases.size) {
                val keyWord = phrases[i]
                if ("{" == keyWord) {
                    "{" + keyWord
                } else {
                    "{$keyWord}"
                }
            } else {
                null
            }
        }

        /**
         * This block must stay below the list declarations, because Kotlin runs property
         * initializers and init blocks in source order. It keeps phrases and displayTexts
         * parallel: one entry per keyword, then a final "{" in each, so the count is the number of
         * keywords plus one.
         */
        init {
            val keywords = VariableSubstituter.getKeywords()
            phrases.addAll(keywords)
            phrases.add("{")

            for (s in keywords) {
                // The shown text is the expansion of the braced keyword through the engine's
                // table, not the keyword itself.
                displayTexts.add(TemplateEngine.expand(VariableSubstituter.engine.table, "{$s}", VariableSubstituter.INSTANCE))
            }
            displayTexts.add("{")
        }
    }

    class PhraseItemHolder(root: View) : PhraseListAdapter.SectionViewHolder(root) {
        val phraseView = ViewUtils.requireViewById<View>(root, R.id.title) as TextView
        val displayView = ViewUtils.requireViewById<View>(root, R.id.display) as TextView

    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
