package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import rw.afrikastream.afrikastream.bisonabiso.data.network.response.users.UserListResponse

/**
 * User search and suggested contacts answer with the same results/total list as the other user
 * lists.
 */
typealias BisoUserResponse = UserListResponse
