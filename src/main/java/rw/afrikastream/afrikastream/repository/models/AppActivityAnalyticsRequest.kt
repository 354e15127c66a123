package rw.afrikastream.afrikastream.repository.models

/**
 * Body of POST v1/analytics/app_data_analytics: the analytics payload handed to the worker, sent
 * on as it came, key for key.
 */
class AppActivityAnalyticsRequest : HashMap<String, Any?>()
