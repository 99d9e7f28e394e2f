/*
 * Turns one profile flow and a member profile into the rows a profile screen shows, plus the flow
 * card's labels, progress text and action label. buildStepItems walks the steps in order and skips
 * hidden, repeated and relationship-gated ones. It lets document rules drop a step or replace its
 * value and title, turns arg values into string-resource labels, and formats each value. It marks
 * a row refused when the member's pending alteration lists its field or group. Row clicks and the
 * card's start action both reach the listener with this flow.
 */
package profile.flow

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import app.memberprofile.item.DefaultProfileItem
import app.memberprofile.item.DocumentItem
import app.memberprofile.item.ProfileDocumentItem
import app.memberprofile.item.RgProfileItem
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.member_profile.MemberProfile
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.domain.model.profile.ProfileStepRelationship
import br.com.velrerix.presentation.profile.home.ui_model.ProfileFlowStepStatusUI
import formatter.ChurchFormatter
import formatter.CpfFormatter
import formatter.DefaultFormatter
import formatter.PhoneFormatter
import formatter.PreviousDateFormatter
import formatter.RgFormatter
import formatter.StepFormatter
import progress.ProgressCalculator

internal class ProfileFlowStepMapper(
	private val entity: ProfileFlow,
	private val memberProfile: MemberProfile,
	private val listener: ProfileFlowListener,
) {
	/**
	 * All rows share this one object, so any row click calls listener.startFlow with this mapper's
	 * flow.
	 */
	private val stepListener = object : ProfileFlowStepUIListener {
		override fun onStepAction(value: String?, selected: Boolean) {
			listener.startFlow(entity, value, selected)
		}
	}
	
	// Lista de grupos para validar refusamento dentro de grupos definidos
	private val requiredFieldGroups = hashSetOf(
		Pair(
			"full_address", hashSetOf(
				"address",
				"cep",
				"address",
				"address_number",
				"neighborhood",
				"city",
				"uf",
				"complement",
				"international_zip_code",
				"international_city",
				"international_state"
			)
		),
		Pair("tertiarygroup_name", hashSetOf("tertiarygroup"))
	)
	
	// Validar refusamento de grupos, subgrupos
	private fun matchesGroup(
		fields: List<String>,
		field: String,
		group: Pair<String, HashSet<String>>
	): Boolean {
		// A field matches only when it is the group's own name, such as "full_address", and the
		// pending list holds at least one member of that group, such as "cep".
		val (groupItem, groupFields) = group
		return field == groupItem && groupFields.any { fields.contains(it) }
	}
	
	// Verificar refusamento
	private fun containsField(field: String, fields: List<String>?): Boolean {
		// With no pending-alteration list, no field counts as refused.
		fields ?: return false
		
		// Verificar no campo principal
		
		if (fields.contains(field)) {
			return true
		}
		
		// Verificar no campo de grupos
		
		return requiredFieldGroups.any { group ->
			matchesGroup(fields, field, group)
		}
	}
	
	private fun isRelationshipMismatch(
		relationship: ProfileStepRelationship?,
		items: List<ProfileFlowStepUI>
	): Boolean {
		// Only rows already added are searched, so a relationship can only depend on a step that
		// comes earlier in the flow.
		val relatedItem = items.find { it.title == relationship?.relatedKey }
		// With no relationship or no expected value, the step is never hidden.
		val expectedValue = relationship?.relatedValue ?: return false
		val currentValue = relatedItem?.value?.lowercase()
		// The check ignores case, and the related row's value is its raw arg key. For example,
		// relatedValue "Yes" matches a row value of "yes". If no related row exists, the null
		// value mismatches and the step is hidden.
		return currentValue != expectedValue.lowercase()
	}
	
	/**
	 * Only the names document_rg, cpf and rg get a rule; every other step keeps its own value and
	 * title.
	 */
	private fun createStepRule(
		field: String,
		profile: MemberProfile,
		isForeigner: Boolean,
		required: Boolean,
	): ProfileDocumentItem? {
		return when (field) {
			"document_rg" -> RgProfileItem(isForeigner, profile, required)
			"cpf" -> DocumentItem(isForeigner, profile, required)
			"rg" -> DefaultProfileItem(isForeigner, required)
			else -> null
		}
	}
	
	private fun resolveArgLabel(context: Context, step: ProfileStep, value: Any): String? {
		return try {
			// The arg whose value equals the step value's string form supplies a title, which is
			// looked up as a string resource name.
			step.args
				?.firstOrNull { it.value == value.toString() }
				?.title
				?.let { title ->
					val resId = context.resources.getIdentifier(title, "string", context.packageName)
					context.resources.getString(resId)
				}
		} catch (_: Exception) {
			// A failed lookup gives null, so the row then shows "-".
			null
		}
	}
	
	fun buildStepItems(context: Context): MutableList<ProfileFlowStepUI> {
		val memberProfileCpf = memberProfile.cpf
		val hasCpf = memberProfileCpf.isNullOrEmpty().not()
		// True only when both cpf and identification_document are null or empty. hasCpf is passed
		// as the rule's isForeigner argument and this flag as its required argument.
		val hasDocument =
			memberProfileCpf.isNullOrEmpty() && memberProfile.identification_document.isNullOrEmpty()
		val items = arrayListOf<ProfileFlowStepUI>()
		val insertedKeys = LinkedHashSet<String>()
		// A null steps list yields an empty list.
		entity.steps?.forEach { step ->
			if (step.isViewable && insertedKeys.contains(step.name).not()) {
				var value = step.value
				if (step.relationship != null) {
					if (isRelationshipMismatch(step.relationship, items)) {
						return@forEach
					}
				}
				// Resolve o valor correto para o step
				createStepRule(step.name, memberProfile, hasCpf, hasDocument)?.let {
					// A step dropped here gets no row and its name is not recorded, so a later
					// step with the same name can still be added.
					if (it.required == true) {
						return@forEach
					}
					if (it.documentNumber != null) {
						value = it.documentNumber
					}
					// The rule's title names a string resource, as the args' titles do.
					step.title = it.documentTitle?.let { title ->
						context.getString(context.resources.getIdentifier(title, "string", context.packageName))
					} ?: step.title
				}
				var argsKey: String? = null
				// argsKey keeps the raw value as the row's value, while value becomes the
				// displayed label.
				if (step.args != null && step.args.isNotEmpty() && value != null && value.toString().isNotEmpty()) {
					argsKey = value.toString()
					value = resolveArgLabel(context, step, value)
				}
				val formattedValue = if (value != null) {
					createFormatter(step, context).format(value)
				} else {
					"-"
				}
				items.add(
					createStepUI(
						name = step.name,
						title = step.title,
						text = formattedValue,
						value = argsKey,
						key = step.deepLinkKey,
						editable = step.isEditable
					)
				)
				// A name is recorded only after its row is added, which is what stops duplicates.
				insertedKeys.add(step.name)
			}
		}
		return items
	}
	
	fun createFormatter(step: ProfileStep, context: Context): StepFormatter {
		// The church field wins over any step type.
		if (step.field == "church") return ChurchFormatter()
		
		return when (step.type) {
			"previous_date" -> PreviousDateFormatter(context)
			"rg" -> RgFormatter()
			"cpf" -> CpfFormatter()
			"phone", "cellphone" -> PhoneFormatter()
			else -> DefaultFormatter()
		}
	}
	
	fun getFlow() = entity
	
	/**
	 * The card title comes from the flow's image field.
	 */
	fun getFlowTitle(): String? {
		return entity.image
	}
	
	@StringRes
	fun getActionLabelRes(): Int {
		// toInt truncates, so 99.9 gives 99 and the continue label. Only exact 0 and 100 after
		// truncation choose start and edit.
		return when (ProgressCalculator.calculate(entity).toInt()) {
			0 -> R.string.profile_home_option_start
			100 -> R.string.profile_home_option_edit
			else -> R.string.profile_home_option_continue
		}
	}
	
	fun getProgressText(context: Context): String {
		// The not-started text depends on entity.progress, while the percentage is computed by
		// ProgressCalculator.
		return if (entity.progress == 0f) {
			context.getString(R.string.profile_flow_progress_not_started)
		} else {
			"${ProgressCalculator.calculate(entity).toInt()}%"
		}
	}
	
	fun getFlowSubtitle(): String? {
		return entity.title
	}
	
	fun getFlowDescription(): String? {
		return entity.section
	}
	
	fun getProgressVisibility(): Int {
		// Hidden under the same progress == 0f test as the progress text.
		return if (entity.progress == 0f) View.GONE else View.VISIBLE
	}
	
	fun startFlow() {
		// The card-level start passes no value, and selected takes the interface default of true.
		listener.startFlow(entity, null)
	}
	
	fun createStepUI(
		name: String,
		title: String,
		text: Any,
		value: String?,
		key: String?,
		editable: Boolean
	): ProfileFlowStepUI {
		val pendingAlteration = memberProfile.pending_alteration
	
		var status = if (containsField(name,pendingAlteration?.fields)) {
			ProfileFlowStepStatusUI.REFUSED
		} else {
			ProfileFlowStepStatusUI.NONE
		}
		
		// editable becomes the row's selected flag, which its click later forwards.
		return ProfileFlowStepUI(
			title,
			text.toString(),
			value,
			key,
			stepListener,
			status,
			editable
		)
	}
}
