package cn.valronor.sdk

/**
 * The free-flow listener FlowWatcherService.start keeps while it watches; the service calls nothing on it.
 */
class FreeFlowRepository
