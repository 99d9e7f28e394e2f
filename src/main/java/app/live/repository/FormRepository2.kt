/*
 * Contract that submits a ShareContent and suspends for a Result wrapping ShareContent.
 */
package app.live.repository

import br.com.velrerix.common.model.Result
import share.ShareContent

interface FormRepository2 {
    suspend fun submitForm(shareContent: ShareContent): Result<ShareContent>
}
