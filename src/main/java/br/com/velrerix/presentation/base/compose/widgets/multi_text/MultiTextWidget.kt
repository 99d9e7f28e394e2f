/*
 * Renders an optional icon-and-title header followed by one text block per group of CustomText
 * items. Each inner list is merged into a single annotated string in which every item keeps its
 * own color, size and weight. A group therefore reads as one paragraph with mixed styling, and the
 * groups are stacked top to bottom.
 */
package br.com.velrerix.presentation.base.compose.widgets.multi_text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.presentation.base.compose.widgets.icon_with_text.titleWithIcon

@Composable
fun MultiTextWidget(
    iconResource: Int? = null,
    title: String? = null,
    texts: List<List<CustomText>>,
    modifier: Modifier = Modifier,
    iconSize: Dp = 24.dp,
    iconTint: Color = MaterialTheme.colors.onSurface,
    titleColor: Color = Color.Black,
    titleSize: TextUnit = 18.sp,
) {
    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header appears only when both icon and title are given; either one alone shows
        // nothing.
        if (iconResource != null && title != null) {
            // Gap above the header; titleWithIcon is given 16dp of bottom padding below it.
            Spacer(modifier = Modifier.size(16.dp))
            titleWithIcon(
                icon = iconResource,
                iconSize = iconSize,
                iconColor = iconTint,
                firstTitle = title,
                titleFontSize = titleSize,
                titleColor = titleColor,
                bottomPadding = 16.dp
            )
        }

        // Each group becomes its own Text in the Column, so two groups give two stacked Text
        // elements.
        texts.forEach { group ->
            buildAnnotatedString {
                // item.color() is called here, inside composition, so theme-based defaults resolve
                // to the current MaterialTheme.
                group.forEachIndexed { index, item ->
                    withStyle(style = SpanStyle(color = item.color(), fontSize = item.textSize, fontWeight = if (item.isBold) FontWeight.Bold else FontWeight.Normal)
                    ) {
                        // Appending inside withStyle applies that span style to this item's text
                        // only.
                        append(item.text)
                    }
                    // Items are joined with one space, with none after the last. An empty group
                    // never reaches this check and yields an empty Text.
                    if (index != group.lastIndex) append(" ")
                }
            }.also { text ->
                Text(
                    text = text,
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Start)
                )
            }

        }
    }
}
