/*
 * Draws a heading: a tinted icon next to a two-color title, with an optional subtitle row below.
 * The public composable stacks rows built by RowWithContent. Each row's text comes from
 * createAnnotatedString, which joins a required first part and an optional second part, each in
 * its own span color. Theme and R.color values are read during composition, so these functions
 * only run inside a composable scope.
 */
package br.com.velrerix.presentation.base.compose.widgets.icon_with_text

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R

/**
 * Each row adds bottomPadding below itself. With a subtitle and the default 16.dp, that gives
 * 16.dp between the rows and 16.dp after the subtitle.
 */
@Composable
fun titleWithIcon(
    @DrawableRes icon: Int,
    iconSize: Dp = 32.dp,
    iconColor: Color = MaterialTheme.colors.primary,
    modifier: Modifier = Modifier,
    firstTitle: String,
    secondTitle: String? = null,
    titleFontSize: TextUnit = 16.sp,
    titleColor: Color = MaterialTheme.colors.onSurface,
    firstSubtitle: String? = null,
    secondSubtitle: String? = null,
    subtitleFontSize: TextUnit = 16.sp,
    subtitleColor: Color = colorResource(id = R.color.on_background_variant),
    bottomPadding: Dp = 16.dp
) {
    Column(
        modifier = modifier
    ) {
        // The title row is always drawn, and the Row's vertical centering lines the icon up with
        // the middle of the text.
        RowWithContent(bottomPadding = bottomPadding) {
            // A null contentDescription marks the icon as decorative, so screen readers announce
            // only the text.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = iconColor
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The title's first part uses the variant color and its second part uses
            // on_background. The subtitle below swaps these, so the two rows stress opposite
            // halves.
            Text(
                text = createAnnotatedString(
                    firstTitle = firstTitle,
                    secondTitle = secondTitle,
                    firstColor = colorResource(id = R.color.on_background_variant),
                    secondColor = colorResource(id = R.color.on_background)
                ),
                style = MaterialTheme.typography.body1.copy(
                    color = titleColor,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold
                )
            )
        }

        // The subtitle row appears only when firstSubtitle is non-null, so a secondSubtitle given
        // alone is dropped. An empty firstSubtitle still adds a row and its padding.
        firstSubtitle?.let { firstData ->
            RowWithContent(
                bottomPadding = bottomPadding,
            ) {
                Text(
                    text = createAnnotatedString(
                        firstTitle = firstData,
                        secondTitle = secondSubtitle,
                        firstColor = colorResource(id = R.color.on_background),
                        secondColor = colorResource(id = R.color.on_background_variant)
                    ),
                    style = MaterialTheme.typography.body1.copy(
                        color = subtitleColor,
                        fontSize = subtitleFontSize,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}

/**
 * The parts are joined with no separator, so "Hello" and "World" become "HelloWorld" unless the
 * caller includes a space.
 */
@Composable
private fun createAnnotatedString(
    firstTitle: String,
    secondTitle: String?,
    firstColor: Color = colorResource(id = R.color.on_background_variant),
    secondColor: Color = colorResource(id = R.color.on_background)
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = firstColor
            )
        ) {
            append(firstTitle)
        }

        // Null, empty and whitespace-only second parts add no span, while firstTitle is appended
        // even when empty.
        if (!secondTitle.isNullOrBlank()) {
            withStyle(
                SpanStyle(
                    color = secondColor
                )
            ) {
                append(secondTitle)
            }
        }
    }
}

@Composable
fun RowWithContent(
    bottomPadding: Dp,
    content: @Composable () -> Unit
) {
    // Children are placed left to right in the order content emits them, each centered vertically,
    // and the row spans the parent's full width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(bottom = bottomPadding)
            .fillMaxWidth()
    ) {
        content()
    }
}
