/*
 * Shows the kids on the home screen, either as a scrolling list or as an empty-state message,
 * depending on whether the page's items are empty. Both branches navigate through the passed
 * NavHostController. The empty-state button opens the new-kid route, and tapping a row opens that
 * kid's detail route, built from its id. ScreenMessage is a standalone text-and-button column that
 * the empty branch fills in.
 */
package br.com.velrerix.presentation.kids.screens.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomButton
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.home.KidsItem
import paging.PagedList
@Composable
public fun KidsHomeList(
    modifier: Modifier = Modifier,
    kids: PagedList<Kid>,
    navHostController: NavHostController,
) {
    if (kids.items.isEmpty()) {
        // No kids yet: offer a shortcut to register one
        ScreenMessage(
            text = stringResource(id = R.string.kids_home_no_kids_message),
            buttonText = stringResource(id = R.string.kids_home_no_kids_button_text),
            action = {
                navHostController.navigate(route = KidsScreen.KidsNew.route())
            }
        )
    } else {
        // The caller's modifier is applied only to this list; the empty-state branch uses
        // ScreenMessage's own fixed modifier.
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The content padding is horizontal only, so these spacer items give the top and
            // bottom gaps. Because spacedBy also adds 16dp after this 8dp spacer, the first card
            // sits 24dp from the top.
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Clipping comes before clickable so the press ripple stays within the medium shape's
            // corners.
            items(kids.items) { kid ->
                KidsItem(
                    kid = kid,
                    modifier = Modifier.clip(MaterialTheme.shapes.medium).clickable {
                        navHostController.navigate(route = KidsScreen.KidsDetail.route(kid.id))
                    }
                )
            }

            // The trailing spacer mirrors the leading one, leaving 16dp plus 8dp, or 24dp, below
            // the last card.
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

@Composable
public fun ScreenMessage(
    text: String,
    buttonText: String,
    action: () -> Unit,
) {
    // Padding comes before background, so the 16dp bottom gap lies outside the background colour.
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp).background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = text, modifier = Modifier.padding(bottom = 12.dp))
        CustomButton(
            text = buttonText,
            action = action,
            color = MaterialTheme.colors.onPrimary
        )
    }
}
