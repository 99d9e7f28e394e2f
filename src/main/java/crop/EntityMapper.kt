package crop

import android.content.Context
import androidx.core.content.ContextCompat
import br.com.velrerix.comevangmissaocristo.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import mappers.ResponseMapper
import presentation.helpers.SnackbarUtils

/** The crop screen's look for the kid photo, and its failure message. */
object EntityMapper {
    fun getCropOptions(context: Context): UCrop.Options = UCrop.Options().apply {
        setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.NONE)
        setToolbarColor(ContextCompat.getColor(context, R.color.primary))
        setToolbarWidgetColor(ContextCompat.getColor(context, R.color.on_primary))
        setStatusBarColor(ContextCompat.getColor(context, android.R.color.black))
    }

    /** Tells the user the picked image could not be cropped. */
    fun sendError(context: Context) {
        SnackbarUtils.showError(ResponseMapper.getActivity(context), context.getString(R.string.kid_section_crop_error))
    }
}
