/*
 * A runtime exception that carries an MMEErrorCode and a user-facing message. When no message is
 * passed, the constructor fills it from string resources chosen by the code. It reads them through
 * the MMEApplication singleton, so that instance must be reachable whenever an error is built. An
 * explicit non-empty message is kept as given.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R

/**
 * Mme error. Input based class for creating an error for MapsMadeEasy
 *
 * @property code
 * @property message
 */
open class MMEError(codeInit: MMEErrorCode, messageIn: String? = "") : RuntimeException() {
	/**
	 * A null messageIn becomes an empty message; because null is not equal to "", the lookup below
	 * is skipped and the message stays empty.
	 */
	override var message: String = if (messageIn == null) "" else messageIn
	/**
	 * Mutable, but reassigning it after construction does not refresh message.
	 */
	var code: MMEErrorCode = codeInit

	init {
		// Resources are fetched even when an explicit message makes them unnecessary.
		val rm = MMEApplication.getInstance().resources

		// Only the default empty string triggers the lookup; MMEError(MMEErrorCode.NO_INTERNET)
		// gets the not_connected_to_the_internet text, while MMEError(MMEErrorCode.NO_INTERNET,
		// "Offline") keeps "Offline".
		if (messageIn == "") {
			// Codes without a branch fall back to the unknown_error string, which is separate from
			// the unknown string used for the UNKNOWN code.
			message = when (code) {
				MMEErrorCode.NOT_LOGGED_IN -> rm.getString(R.string.user_is_not_logged_in)
				MMEErrorCode.BUILD_ERROR -> rm.getString(R.string.error_occurred_while_building_objects)
				MMEErrorCode.OK_HTTP_FAILURE -> rm.getString(R.string.error_on_retrofit)
				MMEErrorCode.ASSEMBLY_ERROR -> rm.getString(R.string.error_on_assembling)
				MMEErrorCode.NO_INTERNET -> rm.getString(R.string.not_connected_to_the_internet)
				MMEErrorCode.UNVERIFIED_EMAIL -> rm.getString(R.string.please_verify_email_address)
				MMEErrorCode.JSON_PARSER_ERROR -> rm.getString(R.string.unable_to_login_with_provided_credentials)
				MMEErrorCode.MISSING_DATA -> rm.getString(R.string.unable_to_acquire_data_from_mme)
				MMEErrorCode.BAD_URL -> rm.getString(R.string.unable_to_construct_url)
				MMEErrorCode.TILE_DOES_NOT_EXIST -> rm.getString(R.string.tile_does_not_exist)
				MMEErrorCode.PARSING_ERROR -> rm.getString(R.string.unable_to_read_user_sub_info)
				MMEErrorCode.FETCHING_ERROR -> rm.getString(R.string.unable_to_fetch_near_by_maps)
				MMEErrorCode.NO_DATA -> rm.getString(R.string.no_data_was_found)
				MMEErrorCode.INVALID_URL_CODE -> rm.getString(R.string.url_construction_failed)
				MMEErrorCode.MISSING_DATA_CODE -> rm.getString(R.string.missing_return_data)
				MMEErrorCode.DECODING_ERROR_CODE -> rm.getString(R.string.decoding_return_data_failed)
				MMEErrorCode.ENCODING_ERROR_CODE -> rm.getString(R.string.encoding_flight_plan_failed)
				MMEErrorCode.INSUFFICIENT_LOCATION_COUNT -> rm.getString(R.string.input_locations_insufficient)
				MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE -> rm.getString(R.string.missing_data_for_point_in_a_valid_image)
				MMEErrorCode.NO_SELECTED_DATA_SOURCE -> rm.getString(R.string.unable_to_generate_profile_without_data_source)
				MMEErrorCode.PEUCKER_REDUCTION_FAILURE -> rm.getString(R.string.peucker_failed)
				MMEErrorCode.MISSING_TILE -> rm.getString(R.string.missing_tile)
				MMEErrorCode.INVALID_TOKEN -> rm.getString(R.string.invalid_token)
				MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN -> rm.getString(R.string.missing_elevator_server_token)
				MMEErrorCode.UNKNOWN -> rm.getString(R.string.unknown)
				MMEErrorCode.URL_FETCH_TIME_OUT -> rm.getString(R.string.url_fetch_timeout)
				MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE -> rm.getString(R.string.arcsec_download_failed)
				MMEErrorCode.URL_GENERATION_ERROR -> rm.getString(R.string.unable_to_generate_url)
				MMEErrorCode.URL_DECODE_ERROR -> rm.getString(R.string.unable_to_parse_url_from_data)
				MMEErrorCode.URL_NO_RETURN_DATA -> rm.getString(R.string.no_data_was_returned_on_download_attempt)
				MMEErrorCode.AWSS3_TIME_OUT_CODE -> rm.getString(R.string.awss3_time_occurred)
				MMEErrorCode.MISSING_MISSION_PLAN_CODE -> rm.getString(R.string.mission_plan_code_missing)
				MMEErrorCode.INVALID_DRONE_LOACTION -> rm.getString(R.string.current_drone_location_invalid)
				MMEErrorCode.MISSING_CURRENT_LOG_FILE -> rm.getString(R.string.missing_current_log_file)
				MMEErrorCode.INVALID_DRONE_LOACTION -> rm.getString(R.string.drone_location_invalid)
				else -> rm.getString(R.string.unknown_error)
			}
		}
	}
}
