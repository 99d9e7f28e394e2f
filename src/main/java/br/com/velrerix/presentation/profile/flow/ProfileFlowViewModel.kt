/*
 * Runs a multi-step profile flow and then submits the collected answers. It picks a start step,
 * moves forward through steps linked by deep-link keys or back through the finished ones, and
 * records each finished step with its extras. When the last step finishes, submitFinishedSteps
 * merges all extras and updateMember sends them to the member-profile use case, together with a
 * document create or update if setDocument was called first. The current step and the request
 * progress are published as LiveData, while stepIndex and movement track position and direction.
 */
package br.com.velrerix.presentation.profile.flow

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.profile.item.ProfileStepItem
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.domain.usecase.member.UpdateMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.CreateDocumentFileUseCase
import br.com.velrerix.domain.usecase.profile.UpdateDocumentFileUseCase
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsViewModel.DocumentPayload
import event.Event
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * isOrdered changes both how getLastIndex counts and whether onStepFinished submits early.
 */
class ProfileFlowViewModel(
    application: Application,
    val flow: ProfileFlow,
    val flowInfoStartStep: String,
    val isOrdered: Boolean,
    private val updateMemberProfileUseCase: UpdateMemberProfileUseCase,
    private val updateDocumentFileUseCase: UpdateDocumentFileUseCase,
    private val createDocumentFileUseCase: CreateDocumentFileUseCase,
) : AndroidViewModel(application) {
    private val _step = MutableLiveData<ProfileStep>()
    val step: LiveData<ProfileStep> = _step

    private val _fields = MutableLiveData<HashMap<String, Any?>>()
    val fields: LiveData<HashMap<String, Any?>> = _fields

    /**
     * During each submit it moves from Idle to Processing, then to Processed with an empty string
     * or to Error.
     */
    private val _state = MutableLiveData<Event<UiState<String>>>(Event(UiState.Idle()))
    val state: LiveData<Event<UiState<String>>> = _state

    var pendingAction: ProfileStepHost? = null
    /**
     * Goes up by one on each forward move and down by one in goBack, and is reset to 0 when a
     * matching start step is found; isLastStep compares it with getLastIndex.
     */
    var stepIndex = 0
    var movement: StepMovement = StepMovement.FORWARD
        private set
    /**
     * Decides which of the three request paths updateMember takes.
     */
    private var documentPayload: DocumentPayload? = null

    /**
     * Holds at most one item per equal ProfileStep, because onStepFinished removes any earlier
     * entry first, so a step finished again moves to the end.
     */
    private val finishedSteps: MutableList<ProfileStepItem> = ArrayList()

    private val ignoredKeys = hashSetOf("tertiarygroup_name")

    /**
     * Keeps every extra from every finished step, with later values overwriting earlier ones;
     * goBack does not clear it, so it pre-fills revisited steps.
     */
    private val accumulatedArgs: MutableMap<String, Any?> = linkedMapOf()

    init {
        // viewModelScope dispatches on Dispatchers.Main.immediate, so when the ViewModel is built
        // on the main thread the first step is set before init returns.
        findOutFirstStep()
    }

    fun getProfileFlow(): ProfileFlow {
        return flow
    }

    fun getStartOffset(): Int {
        // Unordered tutorial flows report an offset of 1, ordered or non-tutorial flows report 0.
        return if (isTutorialFlow() && !isOrdered) {
            1
        } else {
            0
        }
    }

    fun findStepById(id: String?): ProfileStep? {
        // Matches on deepLinkKey, and returns null when the flow has no steps or nothing matches.
        return flow.steps?.find { it.deepLinkKey == id }
    }

    // Index of the last reachable step; in ordered flows it stops at the first step
    // that already has complete information.
    fun getLastIndex(): Int {
        var index = 0
        // In an ordered flow the count stops at the first complete step: if the current step is
        // complete the result is stepIndex, and if only the next one is complete it is stepIndex +
        // 1.
        if (isOrdered) {
            index = stepIndex
            var stepById = step.value
            while (stepById != null && !stepById.completeInformation) {
                stepById = findStepById(stepById.deepLinkAction)
                index++
            }
            return index
        }

        // Example: at stepIndex 2 with one step linked after the current one, the loop runs twice,
        // reaching 4, and the result is 3.
        var stepById = step.value
        index = stepIndex
        while (stepById != null) {
            stepById = findStepById(stepById.deepLinkAction)
            index++
        }
        return index - 1
    }

    fun onStepFinished(finishedStep: ProfileStepItem) {
        val foundFinishedStep = findFinishedStep(finishedStep.step)
        foundFinishedStep?.let { finishedSteps.remove(it) }
        finishedSteps.add(finishedStep)

        // A finished step with null extras adds nothing.
        accumulatedArgs.putAll(finishedStep.extras ?: mapOf())

        // The step's label is looked up as the next step's deep-link key.
        val stepById = findStepById(finishedStep.label)

        // Submits when no next step exists, or when an ordered flow is already at its last
        // reachable index.
        if (stepById == null || (isOrdered && stepIndex == getLastIndex())) {
            submitFinishedSteps()
        } else {
            movement = StepMovement.FORWARD
            stepIndex += 1
            // A value kept under the next step's name takes precedence over the step's own value.
            val nextValue = accumulatedArgs[stepById.name] ?: stepById.value
            _step.value = stepById.copy(value = nextValue)
        }
    }

    fun isLastStep(): Boolean {
        return stepIndex == getLastIndex()
    }

    fun submitFinishedSteps() {
        val map = HashMap<String, Any?>()
        finishedSteps.forEach {
            // A jumped step carries no extras. The others are merged in finish order, so later
            // steps win on plain keys.
            it.extras?.let { itemMap -> mergeArgs(map, itemMap) }
        }

        updateMember(requestArgs = map)
    }

    fun setDocument(document: DocumentPayload) {
        documentPayload = document
    }

    fun updateMember(requestArgs: HashMap<String, Any?>) {
        // filterKeys builds a LinkedHashMap, which is a HashMap, so the cast holds.
        val newParams = requestArgs.filterKeys { key ->
            !ignoredKeys.contains(key)
        } as HashMap<String, Any?>

        viewModelScope.launch {
            // Copied to a local so that the null and documentId checks below still apply inside
            // the branches.
            val payload = documentPayload
            when {
                payload == null -> updateMemberFields(requestArgs = newParams)
                payload.documentId == null -> {
                    updateMemberFieldsAndCreateDocumentation(
                        payload = payload,
                        requestArgs = newParams
                    )
                }
                else -> {
                    updateMemberFieldsAndDocument(
                        payload = payload,
                        requestArgs = newParams
                    )
                }
            }
        }
    }

    private suspend fun updateMemberFields(requestArgs: HashMap<String, Any?>) {
        _state.value = Event(UiState.Processing())

        updateMemberProfileUseCase(args = requestArgs)
            .catch {
                _state.value = Event(UiState.Error())
            }.collect(UpdateMemberCollector())
    }

    private suspend fun updateMemberFieldsAndCreateDocumentation(
        payload: DocumentPayload,
        requestArgs: HashMap<String, Any?>
    ) {
        _state.value = Event(UiState.Processing())

        val updateMemberProfileFlow = updateMemberProfileUseCase(
            args = requestArgs
        )
        val createDocumentationFlow = createDocumentFileUseCase.createDocumentFile(
            name = payload.documentType,
            path = payload.path
        )

        // combine emits only after both flows have emitted at least once. An Error result from
        // either side throws, and catch turns that into the Error state; otherwise Unit reaches
        // the collector and the state becomes Processed.
        combine(
            updateMemberProfileFlow,
            createDocumentationFlow
        ) { updateMemberResult, createDocumentationResult ->
            if (updateMemberResult is Result.Error || createDocumentationResult is Result.Error) {
                throw Exception("An error has occurred while updating member profile.")
            }
        }.catch {
            _state.value = Event(UiState.Error())
        }.collect(CreateDocumentCollector())
    }

    private suspend fun updateMemberFieldsAndDocument(
        payload: DocumentPayload,
        requestArgs: HashMap<String, Any?>
    ) {
        _state.value = Event(UiState.Processing())

        val updateMemberProfileFlow =
            updateMemberProfileUseCase(args = requestArgs)
        val updateDocumentationFlow = updateDocumentFileUseCase.updateDocumentFile(
            documentId = payload.documentId!!,
            name = payload.documentType,
            path = payload.path
        )

        combine(
            updateMemberProfileFlow,
            updateDocumentationFlow
        ) { updateMemberResult, updateDocumentationResult ->
            if (updateMemberResult is Result.Error || updateDocumentationResult is Result.Error) {
                throw Exception("An error has occurred while updating member profile.")
            }
        }.catch {
            _state.value = Event(UiState.Error())
        }.collect(UpdateDocumentCollector())
    }

    // Nested maps are merged entry by entry instead of being replaced as a whole.
    private fun mergeArgs(source: HashMap<String, Any?>, toBeAdded: HashMap<String, Any?>) {
        // Example: source {"a": {"x": 1}} merged with {"a": {"y": 2}, "b": 3} becomes {"a": {"x":
        // 1, "y": 2}, "b": 3}. If either value is not a map, the new value replaces the old one.
        for (key in toBeAdded.keys) {
            if (!source.containsKey(key)) {
                source[key] = toBeAdded[key]
                continue
            }

            val sourceHashmap = source[key] as? HashMap<String, Any?>
            val toBeAddedHashmap = toBeAdded[key] as? HashMap<String, Any?>
            if (toBeAddedHashmap != null && sourceHashmap != null) {
                for (hash in toBeAddedHashmap) {
                    // Each inner entry is wrapped into a one-entry map so the recursion also
                    // merges maps nested deeper.
                    val hashMap = hashMapOf(hash.key to hash.value)
                    // The source's inner map is changed in place.
                    mergeArgs(sourceHashmap, hashMap)
                }

                source[key] = sourceHashmap
            } else {
                source[key] = toBeAdded[key]
            }
        }
    }

    fun goBack() {
        // Does nothing when no step has been finished. Otherwise it shows the popped step again,
        // while its extras stay in accumulatedArgs.
        val lastFinishedStep = finishedSteps.removeLastOrNull()
        lastFinishedStep?.let {
            movement = StepMovement.BACKWARD
            stepIndex--
            _step.value = lastFinishedStep.step
        }
    }

    private fun findOutFirstStep() {
        viewModelScope.launch {
            val steps = flow.steps
            when {
                // An empty start key, or one that matches no step, falls back to the first step;
                // stepIndex is reset only on a match.
                flowInfoStartStep.isEmpty() -> _step.value = steps?.first()
                else -> {
                    val findStep = steps?.find { it.deepLinkKey == flowInfoStartStep }
                    findStep?.let { step ->
                        _step.value = step
                        stepIndex = 0
                    } ?: run { _step.value = steps?.first() }
                }
            }
        }
    }

    fun isTutorialFlow(): Boolean {
        // A flow counts as a tutorial when its first step's field is "tutorial".
        return flow.steps?.firstOrNull()?.field == "tutorial"
    }

    /**
     * Returns the mutable list itself, so callers see later changes to it.
     */
    fun getProgressSteps() = finishedSteps

    fun findFinishedStep(step: ProfileStep?): ProfileStepItem? {
        return finishedSteps.find { finishedStep ->
            finishedStep.step == step
        }
    }

    enum class StepMovement {
        FORWARD,
        BACKWARD
    }

    inner class CreateDocumentCollector : FlowCollector<Unit> {
        /**
         * Called once for each value combine emits, which happens only when neither result was an
         * error.
         */
        override suspend fun emit(value: Unit) {
            _state.value = Event(UiState.Processed(""))
        }
    }

    inner class UpdateDocumentCollector : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            _state.value = Event(UiState.Processed(""))
        }
    }

    inner class UpdateMemberCollector : FlowCollector<Result<Any>> {
        override suspend fun emit(value: Result<Any>) {
            _state.value = Event(if (value is Result.Error) UiState.Error() else UiState.Processed(""))
        }
    }
}
