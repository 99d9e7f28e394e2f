// Part of the stand-in backend (see StandInServer.kt): the list of each area's endpoints.
package stubs.server

/** One entry per routes file; an area that brings in a service adds its function here. */
internal val areaRoutes: List<StandInServer.() -> Unit> = listOf(
    StandInServer::sessionRoutes,
    StandInServer::donationRoutes,
    StandInServer::contentRoutes,
    StandInServer::settingsRoutes,
    StandInServer::kidsRoutes,
    StandInServer::profileRoutes,
    StandInServer::eventRoutes,
    StandInServer::eventPurchaseRoutes,
    StandInServer::cellRoutes,
    StandInServer::downloadRoutes,
    StandInServer::preachRoutes,
    StandInServer::feelingRoutes,
    StandInServer::homeRoutes,
    StandInServer::liveRoutes,
)
